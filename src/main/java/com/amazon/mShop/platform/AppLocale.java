package com.amazon.mShop.platform;

import com.amazon.internationalization.service.localization.locale.LanguageTag;
import com.amazon.mShop.android.R;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.rio.j2me.client.util.Logger;
import com.amazon.shopkit.service.localization.Localization;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.LocaleUtils;

/**
 * The purpose of this class is to handle locale-related queries and calculations
 */
@Deprecated
public class AppLocale {

    /**
     * This is an eager singleton. The service and the locale map stay null until
     * setLocalizationService runs, so calling getCurrentLocale or getMarketPlaceIdByLocale before
     * then throws NullPointerException.
     */
    private static final AppLocale mInstance = new AppLocale();
    private Localization mLocalizationService;

    // The tablet app's locales, each with the sign-in pool its accounts belong to (SSOUtil.AuthPool names).
    private static final java.util.List<AppLocale> sValues = new java.util.ArrayList<AppLocale>();
    public static final AppLocale EN_US = new AppLocale("en_US", "Amazon", R.drawable.icon_locale_en_us);
    public static final AppLocale EN_CA = new AppLocale("en_CA", "Amazon", R.drawable.icon_locale_ca);
    public static final AppLocale FR_CA = new AppLocale("fr_CA", "Amazon", R.drawable.icon_locale_ca);
    public static final AppLocale ES_MX = new AppLocale("es_MX", "Amazon", R.drawable.icon_locale_es_mx);
    public static final AppLocale PT_BR = new AppLocale("pt_BR", "Amazon", R.drawable.icon_locale_pt_br);
    public static final AppLocale EN_GB = new AppLocale("en_GB", "Amazon", R.drawable.icon_locale_en_gb);
    public static final AppLocale DE_DE = new AppLocale("de_DE", "Amazon", R.drawable.icon_locale_de);
    public static final AppLocale FR_FR = new AppLocale("fr_FR", "Amazon", R.drawable.icon_locale_fr);
    public static final AppLocale IT_IT = new AppLocale("it_IT", "Amazon", R.drawable.icon_locale_it);
    public static final AppLocale ES_ES = new AppLocale("es_ES", "Amazon", R.drawable.icon_locale_es);
    public static final AppLocale EN_IN = new AppLocale("en_IN", "Amazon", R.drawable.icon_locale_in);
    public static final AppLocale JA_JP = new AppLocale("ja_JP", "AmazonJP", R.drawable.icon_locale_ja);
    public static final AppLocale EN_AU = new AppLocale("en_AU", "Amazon", R.drawable.icon_locale_en_au);
    public static final AppLocale ZH_CN = new AppLocale("zh_CN", "AmazonCN", R.drawable.icon_locale_zh);

    /** The locale's code, e.g. "en_US"; null for the instance that serves the phone app. */
    public final String code;
    public final Locale locale;
    /** The locale's country code, e.g. "US". */
    public final String country;
    /** The locale's language code, e.g. "en". */
    public final String language;
    public final boolean isStorePickerOnly;
    /** The locale's flag, a drawable resource. */
    public final int icon;
    private final String mAuthPool;
    private final int mOrdinal;

    private AppLocale(final String code, final String authPool, final int icon) {
        this.code = code;
        this.icon = icon;
        this.locale = LocaleUtils.toLocale(code);
        this.country = locale.getCountry();
        this.language = locale.getLanguage();
        this.isStorePickerOnly = false;
        this.mAuthPool = authPool;
        this.mOrdinal = sValues.size();
        sValues.add(this);
    }

    /** The tablet app's locales, in declaration order. */
    public static AppLocale[] values() {
        return sValues.toArray(new AppLocale[0]);
    }

    /** The locale of the code ("en_US"), or null when the app has none. */
    public static AppLocale fromCode(final String code) {
        for (final AppLocale appLocale : sValues) {
            if (appLocale.code.equals(code)) {
                return appLocale;
            }
        }
        return null;
    }

    public static AppLocale fromLocale(final Locale locale) {
        return locale == null ? null : fromCode(LanguageTag.toLocaleString(locale));
    }

    public int ordinal() {
        return mOrdinal;
    }

    /** Whether the locale ("en_US") is one of the tablet app's. */
    public boolean isSupported(final String localeName) {
        return fromCode(localeName) != null;
    }

    /** Makes the locale ("en_US") the tablet app's current one. */
    public void setCurrentLocale(final String localeName) {
        WindowshopLocale.setCurrent(fromCode(localeName));
    }

    /** Makes the locale ("en_US") the tablet app's default one. */
    public void setDefaultLocale(final String localeName) {
        WindowshopLocale.setDefault(fromCode(localeName));
    }

    /** Whether the locale's country is in the European Union. */
    public boolean isEuLocale() {
        return this == EN_GB || this == DE_DE || this == FR_FR || this == IT_IT || this == ES_ES;
    }

    /** The sign-in pool of the locale's accounts ("Amazon", "AmazonJP", "AmazonCN"). */
    public String getAuthPool() {
        return mAuthPool;
    }

    /** Whether an account signed in for this locale also serves the other. */
    public boolean isSameAuthPool(final AppLocale other) {
        return other != null && mAuthPool != null && mAuthPool.equals(other.mAuthPool);
    }

    @Override
    public String toString() {
        return code != null ? code : super.toString();
    }

    /**
     * A map to allow us to find a marketplace based on its locale.
     * LocaleString --> [Marketplace, Locale]
     * e.g. en_US --> [Marketplace(A1F83G8C2ARO7P), Locale(en_US)] 
     */
    private Map<String, MarketplaceInformation> mSupportedLocaleToMarketplaceMap;

    /**
     * Gets the single instance of this class.
     * 
     * @deprecated
     * Please inject the service with AppContext. This class will be deleted in the future. 
     */
    @Deprecated
    public static AppLocale getInstance() {
        return mInstance;
    }

    /**
     * Hide the constructor.
     */
    AppLocale() {
        code = null;
        locale = null;
        country = null;
        language = null;
        isStorePickerOnly = false;
        icon = 0;
        mAuthPool = null;
        mOrdinal = -1;
    }
    
    /**
     * Sets the localization service the AppLocale class uses.
     * 
     * @param localizationService
     *            The localization service.
     * @deprecated
     * Please inject the service with AppContext. This class will be deleted in the future. 
     */
    @Deprecated
    public void setLocalizationService(final Localization localizationService) {
        mLocalizationService = localizationService;

        // The map is rebuilt from scratch on every call, so setting another service drops every
        // entry derived from the previous one.
        initSupportedLocaleToMarketplaceMap();
        
    }
    
    /**
     * Initializes the map that contains all localeStrings as keys and Marketplaces as values.
     * This needs to be called after the localizationService is set.
     */
    private void initSupportedLocaleToMarketplaceMap() {
        mSupportedLocaleToMarketplaceMap = new HashMap<String, MarketplaceInformation>();
        for (final Marketplace supportedMarketplace : mLocalizationService.getSupportedMarketplaces()) {
            final Locale locale = supportedMarketplace.getPrimaryLocale();
            // Keys are language_country strings such as en_US. HashMap.put replaces an existing
            // key, so if two marketplaces share a primary locale, the last one iterated wins.
            mSupportedLocaleToMarketplaceMap.put(LanguageTag.toLocaleString(locale),
                    new MarketplaceInformation(supportedMarketplace, locale));
            
            // For CA, fr_CA is supported besides the primary locale, so it also maps to Amazon.ca.
            if ("A2EUQ1WTGCTBG2".equals(supportedMarketplace.getObfuscatedId())) {
                mSupportedLocaleToMarketplaceMap.put("fr_CA", new MarketplaceInformation(supportedMarketplace, Locale.CANADA_FRENCH));
            }
        }
    }

    /**
     * Returns the name of the locale in the form of language_country.
     * 
     * @param locale
     *            The locale which its name is getting queried.
     * @return The locale name in the form of language_country.
     * @deprecated
     * Please inject the service with AppContext. This class will be deleted in the future. 
     */
    @Deprecated
    public String getLocaleName(final Locale locale) {
        return LanguageTag.toLocaleString(locale);
    }
    
    /**
     * @return The name of the current locale in the form of language_country.
     * @deprecated
     * Please inject the service with AppContext. This class will be deleted in the future. 
     */
    @Deprecated
    public synchronized String getCurrentLocaleName() {
        return getLocaleName(getCurrentLocale());
    }
    
    
    /**
     * Returns the current locale of AppLocale.
     * 
     * @deprecated
     * Please inject the service with AppContext. This class will be deleted in the future. 
     */
    @Deprecated
    public synchronized Locale getCurrentLocale() {
        Logger logger =  Platform.Factory.getInstance().getLogger(this.getClass());
        Marketplace currentMarketplace = mLocalizationService.getCurrentMarketplace();
        Locale currentLocale = mLocalizationService.getCurrentApplicationLocale();
        String currentLocaleStr = getLocaleName(currentLocale);
        
        // Only this marketplace ever returns the application locale. For every other marketplace
        // the application locale is ignored and the marketplace's primary locale is returned.
        if (currentMarketplace.getObfuscatedId().equalsIgnoreCase("A2EUQ1WTGCTBG2")) {
            // If the current marketplace is A2EUQ1WTGCTBG2 and the current locale isn't either en_CA or fr_CA, we should
            // at the very least report an error that the user is using an unexpected locale. 
            if (!currentLocaleStr.equalsIgnoreCase("en_CA") && !currentLocaleStr.equalsIgnoreCase("fr_CA")) {
                logger.error(new RuntimeException(String.format(
                        "getCurrentLocale(): The current marketplace is Amazon.ca but the current locale (%s) is not a legacy Amazon.ca locale (en_CA or fr_CA). This method will default to returning the en_CA locale. You must use the ShopKit Localization Service to retrieve the actual application locale!",
                        currentLocaleStr)));
                // The mismatch is only logged, never thrown, so callers always get a locale back,
                // e.g. en_CA for an application locale of en_US.
                currentLocale = LocaleUtils.toLocale("en_CA");
            }
        } else {
            currentLocale = currentMarketplace.getPrimaryLocale();
        }
        
        return currentLocale;
    }
    
    
    /**
     * Get the marketplace ID based on the specified locale.
     * This method should be used when the user's marketplace ID is unknown, but the locale is known, such as
     * when the customer response contains a marketplace ID only, but the rest of the app is expecting a locale to be set.
     * 
     * @param localeStr The locale string in format of language_country (such as en_US, fr_CA, ...), ONLY if the locale is supported. 
     * @return the corresponding marketplace ID of the the specified locale is supported, otherwise null.
     * @deprecated
     * Please inject the service with AppContext. This class will be deleted in the future. 
     */
    @Deprecated
    public String getMarketPlaceIdByLocale(final String localeStr) {
        // The lookup is an exact key match on the map's language_country strings. A key not put by
        // initSupportedLocaleToMarketplaceMap, e.g. "en_us" or "en-US", returns null.
        if (mSupportedLocaleToMarketplaceMap.containsKey(localeStr)) {
            return mSupportedLocaleToMarketplaceMap.get(localeStr).mMarketplace.getObfuscatedId();
        } else {
            return null;
        }
    }

    

    /**
     * A class for keeping tracking of marketplace information
     */
    private static class MarketplaceInformation {
        private final Marketplace mMarketplace;
        private final Locale mLocale;
        public MarketplaceInformation(Marketplace marketplace, Locale locale) {
            mMarketplace = marketplace;
            mLocale = locale;
        }
    }
}
