/*
 * Stores the picker's query parameters and its low-confidence flag in the localization data
 * store's shared preferences. The query map is saved as a single JSON object string and is rebuilt
 * into an insertion-ordered map when read. The flag is a plain boolean that defaults to false.
 * Both writes use apply, so the setters return before the data reaches disk.
 */
package com.amazon.shopkit.service.localization.impl.startup;

import android.content.SharedPreferences;

import com.amazon.core.services.context.ContextService;
import com.amazon.internationalization.service.localization.preferences.LocalizationDataStore;
import com.amazon.platform.service.ShopKitProvider;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the localization picker learned at first start: the query it was opened with, and whether
 * the suggested marketplace was only a low-confidence match.
 */
public class LocalizationPickerPreferences {
    static final String QUERY_STRING_KEY = "LocalizationPickerQueryString";
    static final String LOW_CONFIDENCE_MATCH_KEY = "LocalizationPickerLowConfidenceMatch";

    private final SharedPreferences mPreferences;

    /**
     * Gets the app context from the registered context service, so that service must exist before
     * this object is constructed.
     */
    public LocalizationPickerPreferences() {
        mPreferences = LocalizationDataStore.getInstance(
                ShopKitProvider.getService(ContextService.class).getAppContext()).preferences();
    }

    /**
     * @return the query parameters, empty when none are stored
     */
    public Map<String, String> getQueryString() {
        final Map<String, String> queryString = new LinkedHashMap<String, String>();
        try {
            // When the key is missing, the default "{}" parses to an object with no keys, and the
            // method returns an empty map.
            final JSONObject json = new JSONObject(mPreferences.getString(QUERY_STRING_KEY, "{}"));
            final Iterator<String> names = json.keys();
            while (names.hasNext()) {
                final String name = names.next();
                queryString.put(name, json.getString(name));
            }
        } catch (final JSONException e) {
            // If the stored text fails to parse, any pairs already copied are discarded, so a
            // caller gets either all parameters or none.
            queryString.clear();
        }
        return queryString;
    }

    public void setQueryString(final Map<String, String> queryString) {
        // Overwrites the whole stored map. For example, {q=x} is saved as the string {"q":"x"}.
        mPreferences.edit().putString(QUERY_STRING_KEY, new JSONObject(queryString).toString()).apply();
    }

    public boolean isLowConfidenceMatch() {
        return mPreferences.getBoolean(LOW_CONFIDENCE_MATCH_KEY, false);
    }

    public void setLowConfidenceMatch(final boolean lowConfidenceMatch) {
        mPreferences.edit().putBoolean(LOW_CONFIDENCE_MATCH_KEY, lowConfidenceMatch).apply();
    }
}
