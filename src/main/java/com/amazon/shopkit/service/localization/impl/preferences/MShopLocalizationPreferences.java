package com.amazon.shopkit.service.localization.impl.preferences;

import android.content.SharedPreferences;

import com.amazon.core.services.context.ContextService;
import com.amazon.internationalization.service.localization.preferences.LocalizationDataStore;
import com.amazon.internationalization.service.localization.preferences.LocalizationPreferences;
import com.amazon.internationalization.service.localizationconfiguration.LocalizationConfigurationService;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.internationalization.service.localizationconfiguration.exception.MarketplaceNotFoundException;
import com.amazon.mShop.mozart.MozartDebugPreferencesService;
import com.amazon.mShop.mozart.MozartDebugSettings;
import com.amazon.mShop.mozart.StartType;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.impl.R;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.lang.LocaleUtils;

/**
 * MShop additions to the vanilla {@link LocalizationPreferences}.
 * 
 * 1. Backward compatibility step that migrates legacy locale to a marketplace.
 *  
 * 2. Device language stored to detect if the user has changed the OS language.
 */

@Singleton
public class MShopLocalizationPreferences extends LocalizationPreferences {

    private static final String TAG = MShopLocalizationPreferences.class.getSimpleName();

    // legacy locale storage element, read once so that it can be migrated to a marketplace
    private static final String LEGACY_LOCALE_KEY = "applicationCurrentLocale";

    // the last detected device language
    private static final String DEVICE_LANGUAGE_KEY = "DeviceLanguage";

    // number of LoP switches
    static final String LOP_SWITCH_COUNT_KEY = "LoPSwitchCount";

    /**
     * These are the data store's preferences, so the legacy, device-language and switch-count keys
     * sit beside the base class's stored values.
     */
    private final SharedPreferences mSharedPreferences;

    @Inject
    public MShopLocalizationPreferences() {
        // The data store and the supported marketplaces both come from ShopKitProvider.
        // ContextService and LocalizationConfigurationService must be registered before
        // construction.
        this(LocalizationDataStore.getInstance(ShopKitProvider.getService(ContextService.class).getAppContext()));
    }

    /**
     * package private.
     *
     * @param dataStore Data store to use for local data
     */
    MShopLocalizationPreferences(LocalizationDataStore dataStore) {
        // The supported marketplace list is read once and handed to the base class at
        // construction.
        super(dataStore, ShopKitProvider.getService(LocalizationConfigurationService.class).getSupportedMarketplaces());
        Preconditions.checkArgument(dataStore != null, "context cannot be null");
        mSharedPreferences = dataStore.preferences();
    }

    @Override
    public Marketplace getLocalPreferredMarketplace() {
        final String localPreferredMarketplacewId = getLocalPreferredMarketplaceId();

        if (localPreferredMarketplacewId == null) {
            return null;
        }

        // In the blenderspride flavor, a stored marketplace whose designator is not IN or AE is
        // replaced by the fixed id below. International shopping is not considered on this path.
        if (isBlendersPride()){
            Marketplace marketplace;
            try {
                marketplace = ShopKitProvider.getService(LocalizationConfigurationService.class).getMarketplaceById(localPreferredMarketplacewId, false);
            } catch (MarketplaceNotFoundException mnfe) {
                // this means that the marketplace is not supported by this app anymore.
                clearPreferences();
                return null;
            }

            // if the stored marketplace is not available for blenders pride, remap to the default marketplace
            if (!marketplacesForBlendersPride().contains(marketplace.getDesignator())){
                marketplace = ShopKitProvider.getService(LocalizationConfigurationService.class).getMarketplaceById("A21TJRUUN4KGV", false);
            }
            return marketplace;
        }

        final boolean isLOPInternationalShopping =
                isLocalPreferredInternationalShopping(localPreferredMarketplacewId);
        try {
            // A stored id that no longer resolves clears all preferences and returns null, so
            // callers see no preference at all.
            return ShopKitProvider.getService(LocalizationConfigurationService.class).getMarketplaceById(localPreferredMarketplacewId, isLOPInternationalShopping);
        } catch (MarketplaceNotFoundException mnfe) {
            // this means that the marketplace is not supported by this app anymore.
            clearPreferences();
            return null;
        }
    }

    protected boolean isBlendersPride(){
        // The flavor comes from a string resource and is compared ignoring case.
        boolean isBlendersPride = "blenderspride".equalsIgnoreCase(ShopKitProvider.getService(ContextService.class).getAppContext().getResources().getString(R.string.flavor_name));
        return isBlendersPride;
    }

    protected ArrayList<String> marketplacesForBlendersPride(){
        // A new list is built on each call, so callers may change it freely.
        ArrayList<String> lops = new ArrayList<String>();
        lops.add("IN");
        lops.add("AE");
        return lops;
    }

    @Override
    protected String getLocalPreferredMarketplaceId() {
        // A debug app set to a first start ignores stored preferences entirely, including legacy
        // migration.
        if (shouldIgnoreLocalPreferences()) {
            return null;
        }
        // Retrieve information from the new localization configuration
        String marketplaceId = super.getLocalPreferredMarketplaceId();

        // If the marketplace id has not been set yet, try retrieving information from the legacy localization
        // configuration.
        if (marketplaceId == null) {
            // Reading the legacy value also removes it, so migration runs at most once.
            Locale legacyLocale = getLegacyLocalizationPreference();
            Marketplace marketplace = convertLegacyLocaleToMarketplace(legacyLocale);
            if (marketplace != null) {
                // The migrated marketplace and locale are persisted, so later calls find them
                // through the base class.
                setPreferences(marketplace, legacyLocale);
                marketplaceId = marketplace.getObfuscatedId();
            }
        }
        return marketplaceId;
    }

    private boolean shouldIgnoreLocalPreferences() {
        return ShopKitProvider.getService(MozartDebugPreferencesService.class).isDebugApp()
                && StartType.getEnum(ShopKitProvider.getService(MozartDebugPreferencesService.class).get(MozartDebugSettings.START_TYPE)) == StartType.FIRST;
    }

    private Locale localeStringToLocale(String localeAsString) {
        Locale locale = null;
        try {
            // LocaleUtils.toLocale returns null for null input and throws for a malformed string.
            // Both cases end as null here.
            locale = LocaleUtils.toLocale(localeAsString);
        } catch (IllegalArgumentException iae) {
            // Not an exception; empty result simply means not present in legacy stash
        }
        return locale;
    }

    private Locale getLegacyLocalizationPreference() {
        // The legacy key is removed even when its value cannot be parsed, so a bad value is never
        // retried.
        Locale localePreference = localeStringToLocale(mSharedPreferences .getString(LEGACY_LOCALE_KEY, null));
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.remove(LEGACY_LOCALE_KEY);
        editor.apply();

        return localePreference;
    }

    private Marketplace convertLegacyLocaleToMarketplace(Locale legacyLocale) {
        // A primary-locale match is preferred over any supported-locale match, even one in a
        // marketplace listed earlier.
        Marketplace marketplaceFound = findMatchingPrimaryLocale(legacyLocale);
        if (marketplaceFound == null) {
            marketplaceFound = findMatchingSupportedLocale(legacyLocale);
        }
        return marketplaceFound;
    }

    private Marketplace findMatchingPrimaryLocale(Locale locale) {
        Marketplace marketplace = null;

        if (locale != null) {
            // The first marketplace in getSupportedMarketplaces order whose primary locale equals
            // the given one wins.
            for (Marketplace iterator : ShopKitProvider.getService(LocalizationConfigurationService.class).getSupportedMarketplaces()) {
                if (locale.equals(iterator.getPrimaryLocale())) {
                    marketplace = iterator;
                    break;
                }
            }
        }
        return marketplace;
    }

    /**
     * Find a marketplace currently
     * supported that has a matching locale
     *
     *  @param locale locale to match
     * @return Matching Marketplace if one exists or null otherwise
     */
    private Marketplace findMatchingSupportedLocale(Locale locale) {
        Marketplace marketplace = null;

        if (locale != null) {
            for (Marketplace iterator : ShopKitProvider.getService(LocalizationConfigurationService.class).getSupportedMarketplaces()) {
                for (Locale supportedLocale : iterator.getSupportedLocales()) {
                    if (locale.equals(supportedLocale)) {
                        marketplace = iterator;
                        break;
                    }
                }
                // The inner break only leaves the locale loop. This check ends the marketplace
                // loop at the first match.
                if (marketplace != null) {
                    break;
                }
            }
        }
        return marketplace;
    }

    public String getStoredDeviceLanguage() {
        // Null when never stored. getInitialLocale treats that as an unchanged language.
        return mSharedPreferences.getString(DEVICE_LANGUAGE_KEY, null);
    }

    public void storeDeviceLanguage(String deviceLanguage) {
        mSharedPreferences.edit().putString(DEVICE_LANGUAGE_KEY, deviceLanguage).apply();
    }

    public int getLoPSwitchCount() {
        return mSharedPreferences.getInt(LOP_SWITCH_COUNT_KEY, 0);
    }

    public void incrementLoPSwitchCount() {
        // The count starts from 0 when the key is absent, so the first call stores 1. apply()
        // updates the in-memory value at once, so the log shows the new count.
        mSharedPreferences.edit().putInt(LOP_SWITCH_COUNT_KEY, getLoPSwitchCount() + 1).apply();
        DebugUtil.Log.d(TAG, "LoP switched, LoPSwitchCount incremented. Updated value: " + getLoPSwitchCount());
    }
}
