package com.amazon.shopkit.service.localization.impl.startup;

import android.content.SharedPreferences;

import com.amazon.core.services.context.ContextService;
import com.amazon.internationalization.service.localization.preferences.LocalizationDataStore;
import com.amazon.platform.service.ShopKitProvider;

/**
 * What the localization picker learned at first start: the query it was opened with, and whether
 * the suggested marketplace was only a low-confidence match.
 */
public class LocalizationPickerPreferences {
    static final String QUERY_STRING_KEY = "LocalizationPickerQueryString";
    static final String LOW_CONFIDENCE_MATCH_KEY = "LocalizationPickerLowConfidenceMatch";

    private final SharedPreferences mPreferences;

    public LocalizationPickerPreferences() {
        mPreferences = LocalizationDataStore.getInstance(
                ShopKitProvider.getService(ContextService.class).getAppContext()).preferences();
    }

    public String getQueryString() {
        return mPreferences.getString(QUERY_STRING_KEY, null);
    }

    public void setQueryString(final String queryString) {
        mPreferences.edit().putString(QUERY_STRING_KEY, queryString).apply();
    }

    public boolean isLowConfidenceMatch() {
        return mPreferences.getBoolean(LOW_CONFIDENCE_MATCH_KEY, false);
    }

    public void setLowConfidenceMatch(final boolean lowConfidenceMatch) {
        mPreferences.edit().putBoolean(LOW_CONFIDENCE_MATCH_KEY, lowConfidenceMatch).apply();
    }
}
