package com.amazon.mobile.i18n.mash;

import static com.amazon.mobile.i18n.mash.JsonKey.CURRENCY;
import static com.amazon.mobile.i18n.mash.JsonKey.DESIGNATOR;
import static com.amazon.mobile.i18n.mash.JsonKey.LOCALE;
import static com.amazon.mobile.i18n.mash.JsonKey.MARKETPLACE_OBFUSCATED_ID;

import android.content.SharedPreferences;

import com.google.common.base.Preconditions;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * In-charge of managing marketplace prefs shared preferences.
 */
public class LocalizationPrefsStore {
    private final SharedPreferences mSharedPreferences;

    /**
     * Migration runs on every construction, but it does nothing once the old key is gone.
     */
    public LocalizationPrefsStore(SharedPreferences sharedPreferences) {
        Preconditions.checkArgument(sharedPreferences != null);
        mSharedPreferences = sharedPreferences;
        migrateOldPreferencesIfNeeded();
    }

    /**
     * Persist localizationPrefs as a String under SharedPreferences.
     *
     * @param localizationPrefs localization prefs to be persisted.
     */
    synchronized public void put(JSONArray localizationPrefs) throws JSONException {
        // The array is fully validated before the editor is opened, so a rejected array leaves the
        // stored value untouched. apply() writes to disk asynchronously.
        Preconditions.checkArgument(localizationPrefs != null);
        checkValidArray(localizationPrefs);
        final SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("localizationPrefsStore", localizationPrefs.toString());
        editor.apply();
    }

    /**
     * Returns JSONArray if json array is saved with the string key "localizationPrefsStore",
     * else empty JSONArray is returned.
     *
     * @return JSONArray saved in the sharedPreference with key "localizationPrefsStore".
     */
    public JSONArray getArray() {
        // Stored text that does not parse as a JSON array yields an empty array instead of an
        // error.
        final String localizationPrefsStoreStr = mSharedPreferences.getString("localizationPrefsStore", "");
        JSONArray localizationPrefsArray = null;

        try {
            localizationPrefsArray = new JSONArray(localizationPrefsStoreStr);
        } catch (final JSONException ex) {
            localizationPrefsArray = new JSONArray();
        }

        return localizationPrefsArray;
    }

    /**
     * Migrate old shared preferences into the mash shared preferences if they exist
     */
    private void migrateOldPreferencesIfNeeded() {
        // The old value is moved under the new key, and the old key is removed in the same edit,
        // so this happens at most once. Any value already under "localizationPrefsStore" is
        // overwritten.
        if (mSharedPreferences.contains("marketplaceIdAndLocalePairs")) {
            final String value = mSharedPreferences.getString("marketplaceIdAndLocalePairs", "");
            final SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.remove("marketplaceIdAndLocalePairs");
            editor.putString("localizationPrefsStore", value);
            editor.apply();
        }
    }

    /**
     * Checks if the jsonArray is valid before being stored.
     * Every JSONObject inside the array must contain these fields:
     * MarketPlaceId
     * Locale
     * Designator
     * and no two elements may be duplicates.
     *
     * @param jsonArray to test validity.
     * @throws IllegalArgumentException if the array is not valid.
     */
    private void checkValidArray(JSONArray jsonArray) throws JSONException {
        final HashSet<String> jsonSet = new HashSet<String>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // A non-object element throws JSONException. A missing required field throws
            // IllegalArgumentException.
            final JSONObject currentJson = jsonArray.getJSONObject(i);
            // Check for essential portions of JSONObject
            validateKey(currentJson, MARKETPLACE_OBFUSCATED_ID);
            validateKey(currentJson, LOCALE);
            validateKey(currentJson, DESIGNATOR);
            // Check for uniqueness of Elements in array
            final String hashCurr = createHash(jsonArray.getJSONObject(i));

            if (jsonSet.contains(hashCurr)) {
                throw new IllegalArgumentException("JSONArray contains duplicate items");
            }

            jsonSet.add(hashCurr);
        }
    }

    /**
     * Creates a hash for the objects that are checked for uniqueness.
     *
     * @param jsonObject object to create hash for
     * @return hash of object
     * @throws org.json.JSONException
     */
    private String createHash(JSONObject jsonObject) throws JSONException {
        // Example: id "A1", locale "en_US", currency "USD", designator "d" give the key
        // "A1en_USUSDd".
        final String currency = jsonObject.has(CURRENCY.toString()) ?
                jsonObject.getString(CURRENCY.toString()) : "";

        return
                jsonObject.getString(MARKETPLACE_OBFUSCATED_ID.toString()) +
                        jsonObject.getString(LOCALE.toString()) +
                        currency +
                        jsonObject.getString(DESIGNATOR.toString());

    }

    private void validateKey(final JSONObject json, final JsonKey key) {
        if (!json.has(key.toString())) {
            throw new IllegalArgumentException("JSONObject is missing " + key.toString());
        }
    }

}
