package com.amazon.internationalization.service.localization.preferences;

import android.content.SharedPreferences;

import com.amazon.internationalization.service.localization.utils.Args;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;

import java.util.Locale;
import java.util.Set;

import org.apache.commons.lang.LocaleUtils;

/**
 * The marketplace and locales the customer last chose, kept in the localization data store: the
 * preferred marketplace, and a locale and an international-shopping flag per marketplace.
 */
public class LocalizationPreferences {
    private static final String LOCAL_MARKETPLACE_KEY = "LocalMarketplaceKey";
    private static final String LOCAL_LOCALE_KEY = "LocalLocaleKey";
    private static final String LOCAL_INTERNATIONAL_SHOPPING_MODE_KEY = "LocalInternationalShoppingModeKey";

    private final SharedPreferences mSharedPreferences;
    private final Set<Marketplace> mSupportedMarketplaces;

    public LocalizationPreferences(final LocalizationDataStore dataStore, final Set<Marketplace> supportedMarketplaces) {
        Args.checkArgumentNotNull(dataStore, "dataStore cannot be null");
        Args.checkArgumentNotNull(supportedMarketplaces, "supportedMarketplaces cannot be null");
        mSharedPreferences = dataStore.preferences();
        mSupportedMarketplaces = supportedMarketplaces;
    }

    /**
     * @return the preferred marketplace if it is stored and supported, else null
     */
    public Marketplace getLocalPreferredMarketplace() {
        final String marketplaceId = getLocalPreferredMarketplaceId();
        if (marketplaceId == null) {
            return null;
        }
        for (final Marketplace marketplace : mSupportedMarketplaces) {
            if (marketplaceId.equals(marketplace.getObfuscatedId())) {
                return marketplace;
            }
        }
        return null;
    }

    protected String getLocalPreferredMarketplaceId() {
        return mSharedPreferences.getString(LOCAL_MARKETPLACE_KEY, null);
    }

    protected boolean isLocalPreferredInternationalShopping(final String marketplaceId) {
        return mSharedPreferences.getBoolean(LOCAL_INTERNATIONAL_SHOPPING_MODE_KEY + ":" + marketplaceId, false);
    }

    /**
     * @return the locale last chosen in the preferred marketplace, or null
     */
    public Locale getLocalPreferredLocale() {
        final String marketplaceId = getLocalPreferredMarketplaceId();
        return marketplaceId == null ? null : toLocale(marketplaceId);
    }

    /**
     * @return the locale last chosen in the marketplace, or null
     */
    public Locale getLocalPreferredLocale(final Marketplace marketplace) {
        Args.checkArgumentNotNull(marketplace, "marketplace cannot be null");
        return toLocale(marketplace.getObfuscatedId());
    }

    private Locale toLocale(final String marketplaceId) {
        final String locale = mSharedPreferences.getString(LOCAL_LOCALE_KEY + ":" + marketplaceId, null);
        try {
            return LocaleUtils.toLocale(locale);
        } catch (final IllegalArgumentException e) {
            return null;
        }
    }

    public void setPreferences(final Marketplace marketplace, final Locale locale) {
        Args.checkArgumentNotNull(marketplace, "marketplace cannot be null");
        Args.checkArgumentNotNull(locale, "locale cannot be null");
        mSharedPreferences.edit()
                .putString(LOCAL_MARKETPLACE_KEY, marketplace.getObfuscatedId())
                .putString(LOCAL_LOCALE_KEY + ":" + marketplace.getObfuscatedId(), locale.toString())
                .putBoolean(LOCAL_INTERNATIONAL_SHOPPING_MODE_KEY + ":" + marketplace.getObfuscatedId(),
                        Boolean.TRUE.equals(marketplace.isInternationalStore()))
                .apply();
    }

    public void setLocalePreference(final Marketplace marketplace, final Locale locale) {
        Args.checkArgumentNotNull(marketplace, "marketplace cannot be null");
        Args.checkArgumentNotNull(locale, "locale cannot be null");
        mSharedPreferences.edit()
                .putString(LOCAL_LOCALE_KEY + ":" + marketplace.getObfuscatedId(), locale.toString())
                .apply();
    }

    public void clearPreferences() {
        mSharedPreferences.edit().clear().apply();
    }
}
