package com.amazon.shopkit.service.localization.impl.preferences;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.internationalization.service.localizationconfiguration.LocalizationConfigurationService;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.internationalization.service.localizationconfiguration.exception.MarketplaceNotFoundException;
import com.amazon.mShop.mozart.MozartDebugPreferences;
import com.amazon.mShop.mozart.MozartDebugSettings;
import com.amazon.shopkit.service.localization.impl.R;
import com.google.common.base.Preconditions;

import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;

import org.apache.commons.lang.LocaleUtils;

/**
 * Storage class to save the user's preferred {@link Marketplace}
 */
public class LocalizationPreferences {

    private static final String LOCAL_PREFERENCES_FILE_NAME = "LocalizationPreferences";
    /**
     * Keys
     */
    private static final String LOCAL_MARKETPLACE_KEY = "LocalMarketplaceKey";
    private static final String LOCAL_LOCALE_KEY = "LocalLocaleKey";
    private static final String LOCAL_INTERNATIONAL_SHOPPING_MODE_KEY = "LocalInternationalShoppingModeKey";

    /*
     * START - PICKER PAGE CODE
     */

    private static final String PICKER_PAGE_URL_PARAMS = "pickerPageURLParams";
    @Deprecated
    private static final String NEED_TO_SELECT_MARKETPLACE = "needToSelectLocale";

    /**
     * Legacy preferences file used by the picker page code instead of LOCAL_PREFERENCES_FILE_NAME.
     */
    private static final String PICKER_PAGE_LEGACY_PREFERENCES_FILE_NAME = "DataStore";

    private final Context mContext;
    private final LocalizationConfigurationService mLocalizationConfigurationService;
    private final MozartDebugPreferences mMozartDebugPreferences;
    /**
     * Backed only by the new-format file. The legacy "DataStore" file is opened on demand in each
     * legacy method.
     */
    private final SharedPreferences mSharedPreferences;

    @Inject
    public LocalizationPreferences(final Application context,
                                   final LocalizationConfigurationService localizationConfigurationService,
                                   final MozartDebugPreferences mozartDebugPreferences) {
        Preconditions.checkArgument(context != null, "context cannot be null");
        Preconditions.checkArgument(localizationConfigurationService != null, "localizationConfigurationService cannot be null");
        Preconditions.checkArgument(mozartDebugPreferences != null, "mozartDebugPreferences cannot be null");

        mContext = context;
        mLocalizationConfigurationService = localizationConfigurationService;
        mMozartDebugPreferences = mozartDebugPreferences;
        // Opened once, here in the constructor, and private to the app.
        mSharedPreferences = context.getSharedPreferences(
                LOCAL_PREFERENCES_FILE_NAME,
                Context.MODE_PRIVATE);

    }

    /**
     * @description - Saves the value of the Needs to Select Marketplace flag in the legacy sharedpreferences file
     * (not in the Localization Preferences).
     */
    @Deprecated
    public void setHelpUserChooseMarketplaceFlag() {
        final SharedPreferences legacyPrefs = mContext.getSharedPreferences(
                PICKER_PAGE_LEGACY_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);

        final SharedPreferences.Editor legacyPrefsEditor = legacyPrefs.edit();
        // Only ever writes true; nothing in this class sets it back to false.
        legacyPrefsEditor.putBoolean(NEED_TO_SELECT_MARKETPLACE, true);
        legacyPrefsEditor.apply();
    }

    /*
     * @description - Gets the value of the Needs to Select Marketplace flag from the sharedpreferences file (not from the Localization Preferences)
     *
     * @return - true if the flag is set
     */
    @Deprecated
    public boolean isHelpUserChooseMarketplaceFlagSet() {
        final SharedPreferences legacyPrefs = mContext.getSharedPreferences(
                PICKER_PAGE_LEGACY_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);

        // Defaults to false when the flag was never set.
        return legacyPrefs.getBoolean(NEED_TO_SELECT_MARKETPLACE, false);
    }

    /**
     * @description - Saves the value of the picker page URL params to be used later in the picker page.
     *
     * @param params - picker page URL params
     */
    public void setPickerPageUrlParams(final String params) {
        final SharedPreferences pickerPagePrefs = mContext.getSharedPreferences(
                PICKER_PAGE_LEGACY_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor pickerPagePrefsEditor = pickerPagePrefs.edit();
        pickerPagePrefsEditor.putString(PICKER_PAGE_URL_PARAMS, params);
        pickerPagePrefsEditor.apply();
    }

    /*
     * END - PICKER PAGE CODE
     */

    /**
     * @return - The preferred {@link com.amazon.internationalization.service.localizationconfiguration.Marketplace}, or null.
     * The getLocalPreferredMarketplace will first try to read the new preference (LOCAL_PREFERENCES_FILE_NAME), and if nothing found, it will try to read
     * the legacy locale preference from the old shared preference file (PICKER_PAGE_LEGACY_PREFERENCES_FILE_NAME).
     */
    public Marketplace getLocalPreferredMarketplace() {
        Marketplace preferredMarketplace = null;

        // The flavor check comes first and skips stored preferences and debug overrides entirely.
        // The marketplace id is fixed.
        if (isBlendersPride()) {
            // If running the blenderspride flavor, only return the merchant

            String merchantMarketplaceId = "A21TJRUUN4KGV";
            // Unlike the lookup below, MarketplaceNotFoundException is not caught here and
            // propagates to the caller.
            preferredMarketplace = mLocalizationConfigurationService.getMarketplaceById(merchantMarketplaceId, /* isInternationalShopping  */ false);
        } else {

            // If we can, check our preferences using the new sharedpreferences file format.
            final String preferredMarketplaceId = getLocalPreferredMarketplaceId();

            if (preferredMarketplaceId != null) {
                // Defaults to false when nothing is stored for this id.
                final boolean mIsInternationalShopping = isLocalPreferredInternationalShopping(preferredMarketplaceId);

                try {
                    preferredMarketplace = mLocalizationConfigurationService.getMarketplaceById(preferredMarketplaceId, /* isInternationalShopping  */ mIsInternationalShopping);
                } catch (MarketplaceNotFoundException e) {
                    // A stored id that no longer resolves wipes the whole new-format file,
                    // including the locales for other marketplaces. The method then returns null.
                    clearPreferences();
                }
            }
        }

        return preferredMarketplace;
    }

    private boolean isBlendersPride() {
        // Compared case-insensitively. A null resource string counts as not matching.
        String flavor = mContext.getResources().getString(R.string.flavor_name);
        return flavor != null && flavor.equalsIgnoreCase("blenderspride");
    }

    /**
     * @description - Check first the stored preference to get the right marketplace id. If not found there, check the legacy
     * shared preference and if found, save the marketplaceId to the proper Localization Preferences sharedpref file to not
     * pick up the preference next time from the legacy preferences.
     */

    private String getLocalPreferredMarketplaceId(){
        // Debug builds with a country or language override in the mozart debug preferences skip the stored preference
        boolean mDebugBuildWithCustomFeaturesSet = ((mMozartDebugPreferences.isDebugApp()) && (mMozartDebugPreferences.get(MozartDebugSettings.Country) != null
                || mMozartDebugPreferences.get(MozartDebugSettings.Language) != null));

        // Stays null when a debug override is active, so the caller gets no preferred marketplace.
        String result = null;

        //If the mozart debug preferences were not used to override the marketplace then proceed to looking into the shared prefs
        if (!mDebugBuildWithCustomFeaturesSet) {
            // If we can, check our preferences using the new sharedpreferences file format.
            result = mSharedPreferences.getString(LOCAL_MARKETPLACE_KEY, null);

            //If still not found, get the locale pref from the legacy shared preferences.
            if (result == null) {
                // Reading the legacy locale also deletes it, so migration is tried only once, even
                // when no marketplace matches.
                final Locale previousLocalizationPreferenceValue = getLegacyLocalizationPreference();
                final Marketplace previousMarketplaceValue = convertLegacyLocaleToMarketplace(previousLocalizationPreferenceValue);

                //If found in the legacy shared preference, store it in the new shared pref file to not get the pref from the legacy sharedpref file next time.
                if (previousMarketplaceValue != null) {
                    // Writes the marketplace, locale and international flag to the new file, so
                    // the next call finds LOCAL_MARKETPLACE_KEY and skips the legacy path.
                    setPreferences(previousMarketplaceValue, previousLocalizationPreferenceValue);
                    result = previousMarketplaceValue.getObfuscatedId();
                }
            }
        }

        return result;
    }

    /**
     * @param marketplaceId - The marketplaceId of which shopping mode we want to check
     * @return - whether the marketplace is international shopping mode enabled or disabled.
     */
    private boolean isLocalPreferredInternationalShopping(final String marketplaceId){

        // Defaults to false when no value is stored for this marketplace.
        return mSharedPreferences.getBoolean(LOCAL_INTERNATIONAL_SHOPPING_MODE_KEY + ":" + marketplaceId, false);

    }

    /**
     * @param marketplace for which we want to get the preferred locale
     * @return The preferred {@link java.util.Locale} for the given marketplace
     */
    public Locale getLocalPreferredLocale(final Marketplace marketplace) {
        Preconditions.checkArgument(marketplace != null, "marketplace cannot be null");
        // Returns null when no locale is stored or the stored string cannot be parsed.
        return localeStringToLocale(mSharedPreferences.getString(LOCAL_LOCALE_KEY + ":" + marketplace.getObfuscatedId(), null));
    }

    /**
     * Persist the user's localization preferences.
     *
     * @param marketplace
     * @param locale
     */
    public void setPreferences(final Marketplace marketplace, final Locale locale) {
        Preconditions.checkArgument(marketplace != null, "marketplace cannot be null");
        Preconditions.checkArgument(locale != null, "locale cannot be null");

        // Replaces the current marketplace id but leaves other marketplaces' locale and
        // shopping-mode entries in place. apply writes to disk asynchronously, but later reads see
        // the new values at once.
        mSharedPreferences.
                edit().
                putString(LOCAL_MARKETPLACE_KEY, marketplace.getObfuscatedId()).
                putString(LOCAL_LOCALE_KEY + ":" + marketplace.getObfuscatedId(), locale.toString()).
                putBoolean(LOCAL_INTERNATIONAL_SHOPPING_MODE_KEY + ":" + marketplace.getObfuscatedId(),
                        marketplace.isInternationalStore()).
                apply();
    }

    /**
     * Remove previously stored locale preferences
     */
    public void clearPreferences() {
        // Removes every key in the new-format file. The legacy file is not touched.
        mSharedPreferences.
                edit().
                clear().
                apply();
    }


    /**
     * Persist only the user's locale on a corresponding {@link com.amazon.internationalization.service.localizationconfiguration.Marketplace}
     *
     * @param marketplace
     * @param locale
     */
    public void setLocalePreference(Marketplace marketplace, Locale locale) {

        Preconditions.checkArgument(marketplace != null, "marketplace cannot be null");
        Preconditions.checkArgument(locale != null, "locale cannot be null");

        // The current marketplace id and international flag stay unchanged.
        mSharedPreferences.
            edit().
            putString(LOCAL_LOCALE_KEY + ":" + marketplace.getObfuscatedId(), locale.toString()).
            apply();

    }

    private Locale localeStringToLocale(String localeString) {
        Locale locale = null;

        try {
            // A null string gives null. A malformed one, such as "en-US" with a dash, throws and
            // is mapped to null below.
            locale = LocaleUtils.toLocale(localeString);
        } catch (IllegalArgumentException e) {
            // An invalid locale string yields null
        }

        return locale;
    }

    /**
     * One place to check backwards compatibility of where we used to persist the locale.
     *
     * @description - get the legacy Localization preference and remove it
     */
    private Locale getLegacyLocalizationPreference() {
        // Same file as PICKER_PAGE_LEGACY_PREFERENCES_FILE_NAME.
        final SharedPreferences legacyPrefs = mContext.getSharedPreferences("DataStore", Context.MODE_PRIVATE);
        final String key = "applicationCurrentLocale";
        final Locale storedLocale = localeStringToLocale(legacyPrefs.getString(key, null));

        final SharedPreferences.Editor legacyPrefsEditor = legacyPrefs.edit();
        legacyPrefsEditor.remove(key);
        // commit is synchronous, so the key is removed before this returns.
        legacyPrefsEditor.commit();

        return storedLocale;
    }

    /**
     * One place to check backwards compatibility of where we used to persist the locale.
     *
     * @description - Find the marketplace whose primary locale matches the given locale; if none is found,
     * find the marketplace whose supported locales contain it.
     */
    private Marketplace convertLegacyLocaleToMarketplace(final Locale locale) {

        // check if see if the primary matches the locale
        Marketplace marketplace = findMatchingPrimaryLocale(locale);

        //Not found, try checking if the locale matches the supported locales.
        if (marketplace == null) {
            // A primary-locale match always wins over a supported-locale match.
            marketplace = findMatchingSupportedLocale(locale);
        }

        return marketplace;
    }

    /**
     * One place to check backwards compatibility of where we used to persist the locale.
     */
    private Marketplace findMatchingPrimaryLocale(final Locale pLocale){

        Marketplace foundMarketplace = null;

        if (pLocale != null){
            // A null locale yields null. Otherwise the first marketplace in the set's iteration
            // order whose primary locale equals it wins.
            final Set<Marketplace> supportedMarketplaces = mLocalizationConfigurationService.getSupportedMarketplaces();
            final Iterator<Marketplace> iterator = supportedMarketplaces.iterator();

            while (iterator.hasNext()) {
                final Marketplace marketplace = iterator.next();

                if (pLocale.equals(marketplace.getPrimaryLocale())){
                    foundMarketplace = marketplace;
                    break;
                }
            }
        }

        return foundMarketplace;
    }

    /**
     * One place to check backwards compatibility of where we used to persist the locale.
     */
    private Marketplace findMatchingSupportedLocale(final Locale pLocale){

        Marketplace foundMarketplace = null;

        if (pLocale != null){
            final Set<Marketplace> supportedMarketplaces = mLocalizationConfigurationService.getSupportedMarketplaces();
            final Iterator<Marketplace> supportedMarketplacesIterator = supportedMarketplaces.iterator();

            // The outer loop stops at the first marketplace, in iteration order, that lists the
            // locale. The inner break only ends the scan of that marketplace.
            while (supportedMarketplacesIterator.hasNext() && foundMarketplace == null) {
                final Marketplace marketplace = supportedMarketplacesIterator.next();
                final Set<Locale> supportedLocales = marketplace.getSupportedLocales();
                final Iterator<Locale> supportedLocalesIterator = supportedLocales.iterator();

                while (supportedLocalesIterator.hasNext()) {
                    final Locale supportedLocale =  supportedLocalesIterator.next();
                    if (pLocale.equals(supportedLocale)) {
                        foundMarketplace = marketplace;
                        break;
                    }
                }
            }
        }

        return foundMarketplace;

    }

}
