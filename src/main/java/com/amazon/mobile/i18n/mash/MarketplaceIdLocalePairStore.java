package com.amazon.mobile.i18n.mash;

import android.content.SharedPreferences;

import com.google.common.base.Preconditions;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Persists the whole visited list as one JSON string under a single SharedPreferences key; each
 * put replaces the previous list.
 */
public class MarketplaceIdLocalePairStore {
    private final SharedPreferences mSharedPreferences;

    public MarketplaceIdLocalePairStore(final SharedPreferences sharedPreferences) {
        Preconditions.checkArgument(sharedPreferences != null);
        mSharedPreferences = sharedPreferences;
    }

    /**
     * Stores the list of previously visited marketplace and locale pairs in JSONArray of JSONObjects format
     * @param marketplaceIdAndLocaleArray list of previously visited marketplace and locale pairs
     *                                    Each JSONObject in the array contains a marketplace obfuscated ID and a locale string
     * @throws JSONException if the provided JSONArray is not of the expected format
     * @throws IllegalArgumentException if provided JSONArray contains any duplicate items.
     */
    public synchronized void put(final JSONArray marketplaceIdAndLocaleArray) throws JSONException {
        // The whole array is validated before the editor is opened, so a rejected array leaves the
        // stored list unchanged.
        Preconditions.checkArgument(marketplaceIdAndLocaleArray != null);
        checkValidMarketplaceIdAndLocaleArray(marketplaceIdAndLocaleArray);
        final SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(STORED_MARKETPLACE_ID_AND_LOCALE_PAIRS_KEY, marketplaceIdAndLocaleArray.toString());
        // apply() writes asynchronously; a read straight after put sees the new value in memory
        // even before it reaches disk.
        editor.apply();
    }

    /**
     * The method will attempt to get the stored JSONArray of marketplace and locale pairs
     * If successful, the stored JSONArray of JSONObjects will be returned
     * else, an empty JSONArray will be returned
     *
     * @return JSONArray of stored previously visited marketplaces and locale pairs
     */
    public JSONArray getMarketplaceIdLocalePairArray() {
        // Stored text that does not parse as a JSON array yields an empty array rather than an
        // exception.
        final String marketplaceIdAndLocaleArrayInString = mSharedPreferences.getString(STORED_MARKETPLACE_ID_AND_LOCALE_PAIRS_KEY, "");

        final JSONArray marketplaceIdAndLocaleArray;
        try {
            marketplaceIdAndLocaleArray = new JSONArray(marketplaceIdAndLocaleArrayInString);
        } catch (final JSONException e) {
            return new JSONArray();
        }

        return marketplaceIdAndLocaleArray;
    }

    private void checkValidMarketplaceIdAndLocaleArray(final JSONArray marketplaceIdAndLocaleArray) throws JSONException {
        final HashSet<String> listSet = new HashSet<>();
        for (int i = 0; i < marketplaceIdAndLocaleArray.length(); ++i) {
            // An element that is not a JSON object throws JSONException here.
            final JSONObject recentlyVisitedListItem = marketplaceIdAndLocaleArray.getJSONObject(i);

            if (!recentlyVisitedListItem.has("marketplaceObfuscatedId")) { throw new IllegalArgumentException("JSONObject is missing marketplace obfuscated ID"); }
            if (!recentlyVisitedListItem.has("locale")) { throw new IllegalArgumentException("JSONObject is missing locale"); }

            // Items are duplicates only when both ID and locale match; the same ID with two
            // locales is allowed. An empty array passes and is stored.
            final String hash = createMarketplaceIdAndLocalePairHash(marketplaceIdAndLocaleArray.getJSONObject(i));
            if (listSet.contains(hash)) { throw new IllegalArgumentException("JSONArray contains duplicate items"); }
            listSet.add(hash);
        }
    }

    private String createMarketplaceIdAndLocalePairHash(final JSONObject marketplaceIdAndLocalePair) throws JSONException {
        // For example, ID "A1" with locale "en_US" yields the key "A1en_US".
        return marketplaceIdAndLocalePair.getString("marketplaceObfuscatedId") + marketplaceIdAndLocalePair.getString("locale");
    }
    /**
     * The key used to store the list of visited marketplace IDs and locales
     */
    public static final String STORED_MARKETPLACE_ID_AND_LOCALE_PAIRS_KEY = "marketplaceIdAndLocalePairs";
}
