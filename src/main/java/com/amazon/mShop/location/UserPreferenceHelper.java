/*
 * Parses the bottom sheet delegate's params string as JSON once, when the helper is constructed,
 * and answers string lookups from that parsed object. Later changes to the delegate's params are
 * not seen.
 */
package com.amazon.mShop.location;

import com.amazon.mShop.util.DebugUtil;
import com.amazon.mobile.smash.ext.BottomSheetDelegate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class to extract information from the bottom sheet params
 */
public class UserPreferenceHelper {
    private static final String TAG = UserPreferenceHelper.class.getSimpleName();

    /**
     * Null when the params failed to parse; getValue then returns null for every key.
     */
    private JSONObject userPreferenceObject;
    private BottomSheetDelegate bottomSheetDelegate;

    public UserPreferenceHelper(BottomSheetDelegate bottomSheetDelegate) {
        this.bottomSheetDelegate = bottomSheetDelegate;
        userPreferenceObject = getCurrentUserPreference();
    }

    private JSONObject getCurrentUserPreference() {
        String params = bottomSheetDelegate.getParams();

        try {
            return new JSONObject(params);
        } catch (JSONException e) {
            DebugUtil.Log.e(TAG, "failed to parse JSON object from bottom sheet");
            // Returning null instead of throwing lets construction succeed even with bad params.
            return null;
        }
    }

    public String getValue(String key) {
        if (userPreferenceObject != null) {
            // optString returns an empty string for a missing key, so a missing key gives empty
            // while unparsed params give null.
            return userPreferenceObject.optString(key);
        } else {
            return null;
        }
    }
}
