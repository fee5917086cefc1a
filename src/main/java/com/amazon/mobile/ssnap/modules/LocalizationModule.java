/*
 * Exposes the app's localization service to JavaScript: the initial marketplace, its secure base
 * URL and the locale as constants, promise methods that return their current values, and a list of
 * supported marketplaces. On construction it registers a marketplace-switch listener that resets
 * the forced right-to-left layout flag and emits EVENT_MARKETPLACE_LOCALE_UPDATED. That event's
 * payload keys, and the event name itself, are also exported as constants, so JS reads them by the
 * same strings. Each method fetches the localization service again through getService, while the
 * listener keeps the instance fetched in the constructor.
 */
package com.amazon.mobile.ssnap.modules;

import android.content.Context;
import android.content.Intent;
import android.support.v4.text.TextUtilsCompat;
import android.support.v4.view.ViewCompat;

import com.amazon.core.services.context.ContextService;
import com.amazon.internationalization.service.localization.locale.LanguageTag;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mobile.ssnap.modules.localization.R;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.localization.listener.MarketplaceSwitchListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.i18nmanager.I18nUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

public class LocalizationModule extends ReactContextBaseJavaModule {

    private static String TAG = LocalizationModule.class.getSimpleName();

    /**
     * These public keys name the fields of each marketplace map built by
     * getMarketplaceDetailsWritableMap; EXPORTS_DOMAIN is instead compared with a marketplace's
     * config domain to filter the list.
     */
    public static final String ID = "id";
    public static final String OBFUSCATED_ID = "obfuscatedId";
    public static final String SECURE_BASE_URL = "secureBaseUrl";
    public static final String SUPPORTED_LOCALES = "supportedLocales";
    public static final String PRIMARY_LOCALE = "primaryLocale";
    public static final String EXPORTS_DOMAIN = "exports";

    // Marketplace & Locale related constants
    private static final String INITIAL_MARKETPLACE = "INITIAL_MARKETPLACE";
    private static final String INITIAL_MARKETPLACE_BASE_URL = "INITIAL_MARKETPLACE_BASE_URL";
    private static final String INITIAL_LOCALE = "INITIAL_LOCALE";

    // Events names
    private static final String EVENT_MARKETPLACE_LOCALE_UPDATED =
            "EVENT_MARKETPLACE_LOCALE_UPDATED";

    // This is the key used for the parameter/dict in the JS side
    private static final String KEY_MARKETPLACE = "KEY_MARKETPLACE";
    private static final String KEY_MARKETPLACE_BASE_URL = "KEY_MARKETPLACE_BASE_URL";
    private static final String KEY_LOCALE = "KEY_LOCALE";

    /**
     * Creates the WritableArray and WritableMap objects for the marketplace list; the one-argument
     * constructor supplies ArgumentsFacadeImpl, and the two-argument one lets the caller choose.
     */
    private final ArgumentsFacade argumentsFacade;

    public LocalizationModule(final ReactApplicationContext reactContext) {
        this(reactContext, new ArgumentsFacadeImpl());
    }

    public LocalizationModule(final ReactApplicationContext reactContext, final ArgumentsFacade argumentsFacade) {
        super(reactContext);

        this.argumentsFacade = argumentsFacade;

        final Localization localization = getService(Localization.class);

        // A listener is registered for every module instance constructed, and it holds the
        // localization instance captured just above.
        localization.registerMarketplaceSwitchListener(new MarketplaceSwitchListener() {
            @Override
            public void onMarketplaceSwitching(Marketplace oldMarketplace,
                                               Locale oldLocale,
                                               Marketplace newMarketplace,
                                               Locale newLocale,
                                               @Nullable Intent intent) { }

            @Override
            public void onMarketplaceSwitched(Marketplace oldMarketplace,
                                              Locale oldLocale,
                                              Marketplace newMarketplace,
                                              Locale newLocale,
                                              @Nullable Intent intent) {
                // The layout direction is updated from the new locale before the event is sent, so
                // JS handlers already see the new direction flag.
                setSsnapLayoutsDirection(newLocale);

                WritableMap paramsMap = new WritableNativeMap();
                // The payload reads the service's current marketplace and locale rather than the
                // newMarketplace and newLocale arguments.
                paramsMap.putString(KEY_MARKETPLACE, localization.getCurrentMarketplace().getDesignator());
                paramsMap.putString(KEY_MARKETPLACE_BASE_URL, localization.getCurrentMarketplace().getSecureWebViewHost());
                paramsMap.putString(KEY_LOCALE, LanguageTag.toLocaleString(localization.getCurrentApplicationLocale()));
                sendEvent(EVENT_MARKETPLACE_LOCALE_UPDATED, paramsMap);
            }
        });

        // The starting direction comes from the JVM default Locale, not from the service's
        // application locale.
        setSsnapLayoutsDirection(Locale.getDefault());
    }

    private void sendEvent(String eventName, @Nullable WritableMap params) {
        ReactContext reactContext = getReactApplicationContext();
        // With no active Catalyst instance the event is dropped, not queued, so JS misses updates
        // made while it is not running.
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }
    }

    @Override
    public Map<String, Object> getConstants() {
        final Localization localization = getService(Localization.class);

        Map<String, Object> constants = new HashMap<>();
        constants.put(INITIAL_LOCALE, LanguageTag.toLocaleString(localization.getCurrentApplicationLocale()));
        constants.put(INITIAL_MARKETPLACE, localization.getCurrentMarketplace().getDesignator());
        constants.put(INITIAL_MARKETPLACE_BASE_URL,localization.getCurrentMarketplace().getSecureWebViewHost());
        constants.put(EVENT_MARKETPLACE_LOCALE_UPDATED, EVENT_MARKETPLACE_LOCALE_UPDATED);
        constants.put(KEY_LOCALE, KEY_LOCALE);
        constants.put(KEY_MARKETPLACE, KEY_MARKETPLACE);
        constants.put(KEY_MARKETPLACE_BASE_URL, KEY_MARKETPLACE_BASE_URL);
        return constants;
    }

    @Override
    public String getName() {
        return "Localization";
    }

    @ReactMethod
    public void getSecureBaseUrlAsync(Promise promise) {
        final Localization localization = getService(Localization.class);
        String baseUrl = localization.getCurrentMarketplace().getSecureWebViewHost();
        promise.resolve(baseUrl);
    }

    @ReactMethod
    public void getMarketplaceAsync(Promise promise) {
        final Localization localization = getService(Localization.class);
        String marketplace = localization.getCurrentMarketplace().getDesignator();
        promise.resolve(marketplace);
    }

    @ReactMethod
    public void getLocaleAsync(Promise promise) {
        final Localization localization = getService(Localization.class);
        String locale = LanguageTag.toLocaleString(localization.getCurrentApplicationLocale());
        promise.resolve(locale);
    }

    @ReactMethod
    public void getAllSupportedMarketplaceInfoAsync(Promise promise) {
        final Localization localization = getService(Localization.class);
        Set<Marketplace> marketplaces =  localization.getSupportedMarketplaces();
        WritableArray array = argumentsFacade.createArray();
        // Marketplaces appear in the order the service's Set iterates, and any whose config domain
        // equals "exports" is left out entirely.
        for (Marketplace marketplace : marketplaces) {
            // Skip marketplaces of the exports domain.
            if(EXPORTS_DOMAIN.equals(marketplace.getConfigDomain())) {
                continue;
            }
            array.pushMap(getMarketplaceDetailsWritableMap(marketplace));
        }
        promise.resolve(array);
    }

    /**
     * For a marketplace with two supported locales, supportedLocales becomes a two-string array in
     * set order, and primaryLocale is formatted separately, so it appears even if it also sits in
     * that array.
     */
    private WritableMap getMarketplaceDetailsWritableMap(Marketplace marketplace) {
        Set<Locale> supportedLocales = marketplace.getSupportedLocales();
        final WritableArray supportedLocalesArray = argumentsFacade.createArray();
        for (Locale locale : supportedLocales) {
            supportedLocalesArray.pushString(LanguageTag.toLocaleString(locale));
        }

        final WritableMap marketplaceDetailsWritableMap = argumentsFacade.createMap();
        marketplaceDetailsWritableMap.putString(ID, marketplace.getDesignator());
        marketplaceDetailsWritableMap.putString(OBFUSCATED_ID, marketplace.getObfuscatedId());
        marketplaceDetailsWritableMap.putString(SECURE_BASE_URL, marketplace.getSecureWebViewHost());
        marketplaceDetailsWritableMap.putArray(SUPPORTED_LOCALES, supportedLocalesArray);
        marketplaceDetailsWritableMap.putString(PRIMARY_LOCALE, LanguageTag.toLocaleString(marketplace.getPrimaryLocale()));

        return marketplaceDetailsWritableMap;
    }

    /**
     * Both branches set the flag, so moving from a right-to-left locale to a left-to-right one
     * clears a flag forced earlier instead of leaving it on.
     */
    private void setSsnapLayoutsDirection(Locale locale) {
        final I18nUtil sharedI18nUtilInstance = I18nUtil.getInstance();
        final Context context = getService(ContextService.class).getAppContext();

        if(isRtlLocale(locale)) {
            sharedI18nUtilInstance.forceRTL(context, true);
        } else {
            sharedI18nUtilInstance.forceRTL(context, false);
        }
    }

    /**
     * Decides direction from the locale's language and script through the support library, so a
     * locale written right to left returns true.
     */
    private static boolean isRtlLocale(Locale locale) {
        return TextUtilsCompat.getLayoutDirectionFromLocale(locale) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Looks the service up under the SSNAP_LOCALIZATION resource id on each call; nothing is
     * cached here.
     */
    private static <T> T getService(Class<T> klass)
    {
        return ShopKitProvider.getService(klass, R.id.SSNAP_LOCALIZATION);
    }
}
