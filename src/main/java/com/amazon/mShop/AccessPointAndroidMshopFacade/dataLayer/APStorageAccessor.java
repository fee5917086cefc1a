/*
 * Stores and clears one response under the fixed key "AmazonLocker" through APSecureStorage. The
 * response string is parsed into a JSONObject first and given APConstants.TTL as its lifetime.
 */
package com.amazon.mShop.AccessPointAndroidMshopFacade.dataLayer;

import android.util.Log;

import com.amazon.mShop.AccessPointAndroidMshopFacade.utils.APConstants;

import lombok.NonNull;

import org.json.JSONObject;

public class APStorageAccessor {
    private static final String TAG = APStorageAccessor.class.getSimpleName();
    final APSecureStorage apSecureStorage;

    public APStorageAccessor(APSecureStorage apSecureStorage) {
        this.apSecureStorage = apSecureStorage;
    }

    /**
     * Stores the Response in Secure Storage in place of Cache.
     */
    public void storeInCache(@NonNull String response) {
        try {
            // Text that is not a valid JSON object throws JSONException here; it is logged and
            // nothing is stored.
            JSONObject responsePayload = new JSONObject(response);
            apSecureStorage.storeInSecureStorage(responsePayload, APConstants.TTL, "AmazonLocker");
        } catch (Exception e) {
            Log.e(TAG, "Error occurred while storing data in cache.", e);
        }
    }

    /**
     * Deletes the cached response.
     */
    public void emptyCache() {
        try {
            Log.i(TAG, "Deleting response from cache");
            // Uses the same key as storeInCache, so the two literals must stay in step, or
            // clearing would miss the stored entry.
            apSecureStorage.emptySecureStorage("AmazonLocker");
        } catch (Exception e) {
            Log.e(TAG, "Error occurred while deleting data from cache.", e);
        }
    }
}
