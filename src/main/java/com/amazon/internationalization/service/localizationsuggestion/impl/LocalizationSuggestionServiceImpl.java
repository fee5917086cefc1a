/*
 * Suggests a marketplace and a locale for the device, and decides whether the app locale should be
 * overridden. getLocalizationSuggestion takes the country and language from mDeviceInformation and
 * tries the configuration service's rule tiers in turn until one gives a Suggestion.
 * getSuggestedLocale picks a locale within a chosen marketplace. shouldOverrideCurrentAppLocale
 * compares the current state with values saved in SharedPreferences on earlier runs. Results go to
 * metricsRecorder and into the shared BlackjackParamGenerator instance, and the constructor
 * registers a listener that records an app-start metric on the first activity resume and then
 * unregisters itself.
 */
package com.amazon.internationalization.service.localizationsuggestion.impl;

import static com.google.common.base.Preconditions.checkArgument;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.internationalization.service.localizationconfiguration.LocalizationConfigurationService;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.internationalization.service.localizationconfiguration.exception.UnsupportedMarketplaceException;
import com.amazon.internationalization.service.localizationconfiguration.impl.suggestion.SuggestionConditionImpl;
import com.amazon.internationalization.service.localizationconfiguration.suggestion.Suggestion;
import com.amazon.internationalization.service.localizationconfiguration.suggestion.SuggestionRule;
import com.amazon.internationalization.service.localizationconfiguration.suggestion.SuggestionRuleType;
import com.amazon.internationalization.service.localizationsuggestion.LocalizationSuggestion;
import com.amazon.internationalization.service.localizationsuggestion.LocalizationSuggestionService;
import com.amazon.internationalization.service.localizationsuggestion.MetricsRecorder;
import com.amazon.mShop.AmazonApplication;
import com.amazon.mShop.mozart.MozartDebugPreferences;
import com.amazon.mShop.mozart.MozartDebugSettings;
import com.amazon.mShop.partner.ActivityLifecycleEventListener;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

/**
 * A reference implementation for {@link LocalizationSuggestionService} This
 * implementation relies on {@link LocalizationConfigurationService} for
 * marketplace-locale configuration.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LocalizationSuggestionServiceImpl implements LocalizationSuggestionService {

    /**
     * Name of the SharedPreferences file that holds the start flag, the last device language and
     * one language string per supported marketplace.
     */
    private static final String SHARED_PREF_KEY = "com.amazon.internationalization.MOZART_KEY";
    /**
     * Written as true by initializeSharedPreferences, so an absent or false value means that setup
     * has not run yet.
     */
    private static final String APP_FIRST_START = "APP_FIRST_START";
    /**
     * Device language saved at the last check and compared in case 3 of
     * shouldOverrideBasedOnPreviousLSSSettings.
     */
    private static final String DEVICE_LOCALE = "DEVICE_LOCALE";
    /**
     * createLocalesHashKey appends the marketplace id, plus "_AIS" for international stores, so
     * the two variants of one id keep separate entries.
     */
    private static final String LOCALES_HASH_KEY = "LOCALES_HASH_";

    private final LocalizationConfigurationService mLocalizationConfigurationService;

    private final Context mContext;
    private final DeviceInformation mDeviceInformation;
    private final MozartDebugPreferences mMozartDebugPreferences;

    private static final String TAG = LocalizationSuggestionServiceImpl.class.getSimpleName();
    private final CountryDetector mCountryDetector;
    private final MetricsRecorder metricsRecorder;
    private final BlackjackParamGenerator mBlackjackService;
    /**
     * Kept as a field so that the same object that was registered is the one that later removes
     * itself.
     */
    private final ActivityLifecycleListener mLifecycleListener;

    @Inject
    LocalizationSuggestionServiceImpl(Application application, LocalizationConfigurationService localizationConfigurationService) {
        // Passing nulls makes the full constructor build the default recorder, device information
        // and debug preferences.
        this(application, localizationConfigurationService, null, null, null);
    }

    /**
     * Field order matters here: mMozartDebugPreferences must exist before createDeviceInformation
     * reads it, and mDeviceInformation must exist before the default DCMMetricsRecorder is given
     * it. Non-null arguments take the place of those defaults.
     */
    LocalizationSuggestionServiceImpl(final Application application,
                                      final LocalizationConfigurationService localizationConfigurationService,
                                      final MetricsRecorder recorder,
                                      final DeviceInformation deviceInformation,
                                      final MozartDebugPreferences preferences) {
        checkArgument(application != null);
        checkArgument(localizationConfigurationService != null);
        this.mLocalizationConfigurationService = localizationConfigurationService;
        this.mContext = application.getApplicationContext();
        this.mCountryDetector = new CountryDetector(mContext);
        this.mBlackjackService = BlackjackParamGenerator.INSTANCE;
        // The generator is a shared singleton, so every construction re-initializes it with the
        // configuration service and the current configuration locale.
        this.mBlackjackService.init(localizationConfigurationService, mContext.getResources().getConfiguration().locale);
        this.mMozartDebugPreferences = (preferences == null) ? new MozartDebugPreferences(application) : preferences;
        this.mDeviceInformation = (deviceInformation == null) ? createDeviceInformation(mMozartDebugPreferences, mContext, mCountryDetector) : deviceInformation;
        this.metricsRecorder = (recorder == null) ? new DCMMetricsRecorder(AndroidMetricsFactoryImpl.getInstance(application), this.mDeviceInformation) : recorder;
        this.mLifecycleListener = new ActivityLifecycleListener();
        // Registers with the app-wide supplier; the listener unregisters itself in its first
        // onResume.
        AmazonApplication.getActivityLifecycleEventSupplier().addActivityContextListener(mLifecycleListener);
    }

    /**
     * Debug apps get DeviceInformationDebug, which also receives the debug preferences; all other
     * apps get the plain DeviceInformation.
     */
    private static DeviceInformation createDeviceInformation(final MozartDebugPreferences debugPreferences, final Context context, final CountryDetector countryDetector) {
        return debugPreferences.isDebugApp() ? new DeviceInformationDebug(context, countryDetector, debugPreferences) : new DeviceInformation(context, countryDetector);
    }

    /**
     * One-shot listener: only onResume does work, and it unregisters after running once.
     */
    class ActivityLifecycleListener implements ActivityLifecycleEventListener {

        @Override
        public void onResume(final Activity activity) {
            DeviceInformation localizationInfo = LocalizationSuggestionServiceImpl.this.metricsRecorder.getLocalizationInformation();
            // Country codes pass through String.valueOf before upper-casing with Locale.US, so a
            // missing network country is sent as "NULL" rather than throwing.
            LocalizationSuggestionServiceImpl.this.metricsRecorder.record("intech.lss.appStarted", ImmutableMap.<String, String> builder()
                    .put("locale", String.valueOf(localizationInfo.getLocale()))
                    .put("marketplace", String.valueOf(localizationInfo.getMarketplaceID()))
                    .put("availableInputLanguages", localizationInfo.getInputLanguages())
                    .put("currentInputLanguage", String.valueOf(localizationInfo.getCurrentInputLanguage()))
                    .put("networkCountry", String.valueOf(mCountryDetector.getNetworkBasedCountryIso()).toUpperCase(Locale.US))
                    .put("simCountry", String.valueOf(mCountryDetector.getSimBasedCountryIso()).toUpperCase(Locale.US))
                    .put("timezone", String.valueOf(localizationInfo.getTimezone()))
                    .put("dateFormat", String.valueOf(localizationInfo.getDateFormat()))
                    .put("24hFormat", String.valueOf(localizationInfo.is24HourFormat()))
                    .build());
            // Removing the listener here limits the app-start metric to one per service instance,
            // not one per resumed activity.
            AmazonApplication.getActivityLifecycleEventSupplier().removeActivityContextListener(this);
        }

        @Override public void onCreate(Activity activity) {};
        @Override public void onPause(Activity activity) {};
        @Override public void onDestroy(Activity activity) {}
    }

    /**
     * Looks up the exact (country, language) pair in the OVERRIDE rules and falls back to the
     * ("*", "*") entry. For example, "DE" with "en" and no exact entry returns the wildcard entry,
     * or null if that is absent too.
     */
    Suggestion getMarketplaceSuggestionFromOverride(final String country, final String language) {

        SuggestionConditionImpl backfillCondition = new SuggestionConditionImpl(country, language);
        SuggestionRule ruleSet = mLocalizationConfigurationService.getSuggestionRulesCollection().getSuggestionRule(
                SuggestionRuleType.OVERRIDE);
        Suggestion marketplaceSuggestion = ruleSet.getConfiguredSuggestionMapping().get(backfillCondition);
        if (marketplaceSuggestion == null) {
            backfillCondition = new SuggestionConditionImpl("*", "*");
            marketplaceSuggestion = ruleSet.getConfiguredSuggestionMapping().get(backfillCondition);
        }
        return marketplaceSuggestion;
    }

    /**
     * Looks up the country with a wildcard language in the COUNTRY rules. A configured entry is
     * dropped, and null returned, unless its marketplace id matches one of the supported
     * marketplaces.
     */
    Suggestion getMarketplaceSuggestionFromCountry(final String country) {
        SuggestionConditionImpl ci = new SuggestionConditionImpl(country, "*");
        SuggestionRule ruleSet = mLocalizationConfigurationService.getSuggestionRulesCollection().getSuggestionRule(
                SuggestionRuleType.COUNTRY);
        Suggestion configuredMarketplaceSuggestion = ruleSet.getConfiguredSuggestionMapping().get(ci);
        Suggestion marketplaceSuggestion = null;
        if (configuredMarketplaceSuggestion != null && isCountrySupported(configuredMarketplaceSuggestion.getObfuscatedMarketplaceId())) {
            marketplaceSuggestion = configuredMarketplaceSuggestion;
        }
        return marketplaceSuggestion;
    }


    /**
     * Returns the international shopping suggestion configured for the country,
     * provided at least one supported marketplace is an international store.
     */
    Suggestion getMarketplaceSuggestionFromInternationalShopping (final String country) {
        SuggestionConditionImpl ci = new SuggestionConditionImpl(country, "*");
        SuggestionRule ruleSet = mLocalizationConfigurationService.getSuggestionRulesCollection().getSuggestionRule(
                SuggestionRuleType.INTERNATIONAL_SHOPPING);
        Suggestion marketplaceSuggestion = null;
        // With no international store among the supported marketplaces, this tier returns null
        // without consulting its rules.
        if (isInternationalShoppingSupported()){
            marketplaceSuggestion = ruleSet.getConfiguredSuggestionMapping().get(ci);
        }
        return marketplaceSuggestion;
    }

    /**
     * Language-only lookup with a wildcard country. Unlike the country tier, it does not check the
     * result against the supported marketplaces.
     */
    Suggestion getMarketplaceSuggestionFromLanguage(final String language) {
        SuggestionConditionImpl ci = new SuggestionConditionImpl("*", language);
        SuggestionRule ruleSet = mLocalizationConfigurationService.getSuggestionRulesCollection().getSuggestionRule(
                SuggestionRuleType.LANGUAGE);
        return ruleSet.getConfiguredSuggestionMapping().get(ci);
    }

    /**
     * Last tier; returns null when the configuration has no ("*", "*") DEFAULT entry.
     */
    Suggestion getMarketplaceSuggestionFromDefault() {
        SuggestionConditionImpl ci = new SuggestionConditionImpl("*", "*");
        SuggestionRule ruleSet = mLocalizationConfigurationService.getSuggestionRulesCollection().getSuggestionRule(
                SuggestionRuleType.DEFAULT);
        return ruleSet.getConfiguredSuggestionMapping().get(ci);
    }

    @Override
    public Locale getSuggestedLocale(Marketplace marketplace) {
        checkArgument(marketplace != null);
        Locale suggestedLocale = null;
        String detectedLanguage = mDeviceInformation.detectLanguage();

        final Map<String, Locale> languageToLocaleMap = new HashMap<String, Locale>();
        Set<Locale> supportedLocaleSet = marketplace.getSupportedLocales();
        for (Locale locale : supportedLocaleSet) {
            languageToLocaleMap.put(locale.getLanguage(), locale);
        }
        if (languageToLocaleMap.containsKey(detectedLanguage)) {
            suggestedLocale = languageToLocaleMap.get(detectedLanguage);
        }
        if (suggestedLocale == null) {
            if (languageToLocaleMap.containsKey(Locale.ENGLISH.getLanguage())) {
                suggestedLocale = languageToLocaleMap.get(Locale.ENGLISH.getLanguage());
            } else {
                suggestedLocale = marketplace.getPrimaryLocale();
            }
            // Only the fallback path sets this; a direct match leaves the earlier value as it is.
            mBlackjackService.setLanguageAvailable(false);
        }
        metricsRecorder.record("intech.lss.localeSuggested", ImmutableMap.<String, String> builder()
                .put("detectedLanguage", String.valueOf(detectedLanguage))
                .put("marketplace", String.valueOf(marketplace.getObfuscatedId()))
                .put("suggestedLocale", String.valueOf(suggestedLocale.toString()))
                .build());
        // The chosen locale is pushed to the shared generator before being returned.
        mBlackjackService.setSuggestedLocale(suggestedLocale);
        return suggestedLocale;
    }

    @Override
    public boolean isDeviceProvisioned() {
        return mDeviceInformation.isDeviceProvisioned();

    }

    @Override
    public LocalizationSuggestion getLocalizationSuggestion() {

        final CountryInformation countryInfo = mDeviceInformation.detectCountry();
        final String detectedCountry = countryInfo.getCountry();
        final String detectedLanguage = mDeviceInformation.detectLanguage();

        Suggestion suggestion = getMarketplaceSuggestionFromOverride(detectedCountry, detectedLanguage);

        String suggestedMarketplaceId = null;
        boolean lowConfidence = false;
        boolean isInternationalShoppingSuggested = false;

        // Suggestion order:
        // 1. Override (country + language, then wildcard)
        // 2. Country
        // 3. International shopping
        // 4. Language
        // 5. Default
        Marketplace marketplace = null;

        Log.i(TAG, "detectedCountry: " + detectedCountry + " detectedLanguage: " + detectedLanguage);

        //Check if there is a country match
        if (suggestion == null ) {
            suggestion = getMarketplaceSuggestionFromCountry(detectedCountry);
        }

        //Check international shopping suggestion
        if (suggestion == null) {
            suggestion = getMarketplaceSuggestionFromInternationalShopping(detectedCountry);
            if (suggestion != null) {
                isInternationalShoppingSuggested = true;
            } else {
                //As we could return either global or local marketplace
                //reset the value when no international marketplace is suggested
                isInternationalShoppingSuggested = false;
            }
        }

        // Language availability is set only when one of the first three tiers matched; a null
        // marketplace counts as unavailable.
        if (suggestion != null) {
            suggestedMarketplaceId = suggestion.getObfuscatedMarketplaceId();
            marketplace = mLocalizationConfigurationService.getMarketplaceById(suggestedMarketplaceId, isInternationalShoppingSuggested);
            mBlackjackService.setLanguageAvailable(marketplace != null && isLanguageSupported(marketplace, detectedLanguage));
        }

        if (suggestion == null) {
            suggestion = getMarketplaceSuggestionFromLanguage(detectedLanguage);
            // Country availability is set only when the first three tiers failed, and it is true
            // only when the language tier also fails.
            mBlackjackService.setCountryAvailable(!(suggestion != null));
        }

        if (suggestion == null) {
            suggestion = getMarketplaceSuggestionFromDefault();
        }

        // Without any suggestion, the resulting marketplace stays null.
        if (suggestion != null) {
            suggestedMarketplaceId = suggestion.getObfuscatedMarketplaceId();
            lowConfidence = suggestion.isLowConfidence();
            // The marketplace is looked up again here so that language and default results get one
            // too. lowConfidence is taken from whichever suggestion ended the chain.
            marketplace = mLocalizationConfigurationService.getMarketplaceById(suggestedMarketplaceId, isInternationalShoppingSuggested);
            mBlackjackService.setSuggestedMarketplaceObfuscatedId(suggestedMarketplaceId);
        }

        // Values that are absent are recorded as the string "null", since each passes through
        // String.valueOf.
        metricsRecorder.record("intech.lss.marketplaceSuggested", ImmutableMap.<String, String> builder()
                        .put("detectedLanguage", String.valueOf(detectedLanguage))
                        .put("detectedCountry", String.valueOf(detectedCountry))
                        .put("suggestedMarketplace", String.valueOf(suggestedMarketplaceId))
                        .put("countryDetectionMethod", countryInfo.getDetectionMethod())
                        .put("isInternationalShoppingSuggested",String.valueOf(isInternationalShoppingSuggested))
                        .build());

        // The marketplace may be null when every tier failed or the id was not found.
        LocalizationSuggestion localizationSuggestion = new LocalizationSuggestionImpl(marketplace, lowConfidence);
        return localizationSuggestion;
    }

    /**
     * Decides whether the app locale should be overridden, based on the debug settings,
     * the first start state and the settings stored on previous runs.
     *
     * {@inheritDoc}
     */
    @Override
    public synchronized boolean shouldOverrideCurrentAppLocale(final Marketplace currentMarketplace, final Locale currentLocale) throws UnsupportedMarketplaceException  {
        boolean result = false;

        boolean boothEnabled = false;
        // Mode 0 is Context.MODE_PRIVATE.
        final SharedPreferences pref = mContext.getSharedPreferences(SHARED_PREF_KEY, 0);

        final boolean isAppFirstStart = pref.getBoolean(APP_FIRST_START, false);

        mDeviceInformation.setLocale(currentLocale);
        mDeviceInformation.setMarketplaceID(currentMarketplace.getObfuscatedId());
        // Devices that are not provisioned never get their locale overridden.
        if (!isDeviceProvisioned()) {
            Log.d(TAG, "Device is not provisioned");
            return false;
        }

        // Debug override ("booth") applies only to debug apps that have a Language debug setting;
        // it always forces an override.
        boothEnabled = mMozartDebugPreferences.isDebugApp() && mMozartDebugPreferences.get(MozartDebugSettings.Language) != null;


        //debug language preference is set
        if (boothEnabled) {
            return true;
        } else if (!isAppFirstStart) { //first start of the application
            Log.d(TAG, "initialization");
            initializeSharedPreferences(pref);
            if (currentLocale == null) {
                return true;
            }
        } else {
            // Once initialized, every later call goes through the three comparisons against saved
            // values.
            return shouldOverrideBasedOnPreviousLSSSettings(currentMarketplace, currentLocale, pref);
        }
        return result;
    }

    private boolean shouldOverrideBasedOnPreviousLSSSettings(final Marketplace currentMarketplace, final Locale currentLocale, final SharedPreferences pref) {
        // All three cases run even after one sets result, because cases 2 and 3 also update the
        // saved values; all edits are written by the single apply at the end.
        boolean result = false;
        String newLocaleHash = createLocalesHash(currentMarketplace);
        // An empty default means a marketplace with no saved entry never equals its new string, so
        // all of its languages count as updated.
        String oldLocaleHash = pref.getString(createLocalesHashKey(currentMarketplace), "");
        String deviceLanguage = mContext.getResources().getConfiguration().locale.getLanguage();

        SharedPreferences.Editor editor = pref.edit();

        // Case 1: the current locale is no longer supported by the marketplace.
        Set<Locale> supportedLocaleSet = currentMarketplace.getSupportedLocales();
        // Uses full Locale equality, so en_GB is not accepted where only en_US is supported.
        if (!supportedLocaleSet.contains(currentLocale)) {
            Log.d(TAG, currentLocale+ "is no longer available");
            result = true;
        }

        // Case 2: the supported languages of the marketplace changed since the stored hash.
        // If the device language is one of the new languages, we force an override
        // and pass the current locale to BlackjackService.
        if (!oldLocaleHash.equals(newLocaleHash)) {
            Set<String> updatedLanguages = getUpdatedLanguages(oldLocaleHash, supportedLocaleSet);
            Log.d(TAG, "Update with new language");
            // For example, saved "enes" and now en, es and fr with device language "fr": fr is
            // new, so the override is forced.
            if (updatedLanguages.contains(deviceLanguage)) {
                result = true;
                mBlackjackService.onAppUpdated(currentLocale);
            }
            // Saved even when the device language is not among the new languages, so the same
            // change is not reported again.
            editor.putString(createLocalesHashKey(currentMarketplace),  newLocaleHash);
        }

        // Case 3: the device language changed since the last stored value.
        // We force an override; if the marketplace does not support the device language,
        // the current locale is passed to BlackjackService.
        if (!deviceLanguage.equals(pref.getString(DEVICE_LOCALE, ""))) {
            result = true;
            Log.d(TAG, "device language has been updated "+ pref.getString(DEVICE_LOCALE, "") + " > " + deviceLanguage);
            if (!isLanguageSupported(currentMarketplace, deviceLanguage)) {
                mBlackjackService.onDeviceLocaleUpdated(currentLocale);
            }
            editor.putString(DEVICE_LOCALE, deviceLanguage);
        }

        // apply writes asynchronously; any reads in this class that follow see the edits through
        // the same SharedPreferences object.
        editor.apply();
        return result;

    }

    /**
     * Compares only the language part, so "en" matches en_US or en_GB.
     */
    private boolean isLanguageSupported(final Marketplace marketplace, final String language) {
        boolean result = false;

        Set<Locale> supportedLocaleSet = marketplace.getSupportedLocales();
        for (Locale locale: supportedLocaleSet) {
            if (locale.getLanguage().equals(language)) {
                result = true;
                break;
            }
        }
        return result;
    }

    private boolean isInternationalShoppingSupported() {
        boolean result = false;
        // True as soon as any supported marketplace is an international store.
        for (Marketplace marketplace : mLocalizationConfigurationService.getSupportedMarketplaces()) {
            if (marketplace.isInternationalStore()) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**Checks if the suggested marketplace is supported by Mozart or not
     * @param suggestedMarketplaceId
     * @return result
     */
    private boolean isCountrySupported(String suggestedMarketplaceId) {
        boolean result = false;
        // Exact id comparison against each supported marketplace; an empty supported set gives
        // false.
        for (Marketplace marketplace : mLocalizationConfigurationService.getSupportedMarketplaces()) {
            if (marketplace.getObfuscatedId().equals(suggestedMarketplaceId)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * The saved string is a series of language codes joined together, so a code found at an even
     * offset is taken as already present. With "enes" and locales en, es and fr, en is at 0 and es
     * at 2, and fr is absent, giving {fr}. An odd offset such as "ne" at 1 spans two codes and
     * counts as new. This relies on every code being two characters, and indexOf checks only the
     * first occurrence.
     */
    private Set<String> getUpdatedLanguages(final String oldHash, final Set<Locale> locales) {
        ImmutableSet.Builder<String> stringBuilder = new ImmutableSet.Builder<>();

        for(Locale locale : locales) {
            int index = oldHash.indexOf(locale.getLanguage());
            if (index == -1 || index % 2 != 0) {
                stringBuilder.add(locale.getLanguage());
            }
        }
        return stringBuilder.build();

    }

    /**
     * Saves the language string for every supported marketplace, the start flag and the current
     * device language in one apply.
     */
    private void initializeSharedPreferences(final SharedPreferences pref) {
        Set<Marketplace> marketplaces = mLocalizationConfigurationService.getSupportedMarketplaces();

        SharedPreferences.Editor editor = pref.edit();
        for (Marketplace market: marketplaces) {
            editor.putString(createLocalesHashKey(market), createLocalesHash(market));
        }
        editor.putBoolean(APP_FIRST_START, true);
        editor.putString(DEVICE_LOCALE,  mContext.getResources().getConfiguration().locale.getLanguage());
        editor.apply();
    }

    private String createLocalesHashKey(final Marketplace marketplace) {
        // For example, id "M1" gives "LOCALES_HASH_M1" or, for an international store,
        // "LOCALES_HASH_M1_AIS".
        String suffix = marketplace.isInternationalStore() ? "_AIS" : "";
        return LOCALES_HASH_KEY + marketplace.getObfuscatedId() + suffix;
    }

    /**
     * Joins the languages in set iteration order, so en_US and es_US give "enes". A change in
     * order alone makes the strings unequal even when getUpdatedLanguages then finds nothing new.
     */
    private String createLocalesHash(final Marketplace marketplace) {
        Set<Locale> supportedLocaleSet = marketplace.getSupportedLocales();
        StringBuilder sb = new StringBuilder();
        for(Locale locale : supportedLocaleSet) {
            sb.append(locale.getLanguage());
        }
        return sb.toString();
    }

}
