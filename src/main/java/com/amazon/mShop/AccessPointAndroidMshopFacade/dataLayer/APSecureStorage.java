/*
 * Wraps a SecureStorage of JSON objects with two keyed operations: storing a payload with a
 * time-to-live, and removing what is stored under a key. Both build a SecureItem by id. Any
 * exception thrown inside either method is logged and swallowed, so storage failures never reach
 * the caller.
 */
package com.amazon.mShop.AccessPointAndroidMshopFacade.dataLayer;

import android.util.Log;

import com.amazon.mShop.securestorage.api.SecureStorage;
import com.amazon.mShop.securestorage.model.SecureItem;

import lombok.NonNull;

import org.json.JSONObject;

public class APSecureStorage {
    private static final String TAG = APSecureStorage.class.getSimpleName();
    final SecureStorage<JSONObject> secureStorage;

    public APSecureStorage(SecureStorage<JSONObject> secureStorage) {
        this.secureStorage = secureStorage;
    }

    /**
     * Stores the Response in Secure Storage in place of Cache.
     */
    public void storeInSecureStorage(@NonNull JSONObject responsePayload, @NonNull Long TTL, @NonNull String key) {
        // Lombok's @NonNull checks run before this try block, so a null argument throws
        // NullPointerException to the caller instead of being logged.
        try {
            SecureItem item = SecureItem.builder()
                    .id(key)
                    .timeToLive(TTL)
                    .value(responsePayload)
                    .build();
            // A put failure is logged below and not rethrown, so the caller cannot tell whether
            // the payload was saved.
            secureStorage.put(item);
        } catch (Exception e) {
            Log.e(TAG, "Error occurred while storing response in secure storage.", e);
        }
    }

    /**
     * Removes the item stored under the given key from Secure Storage.
     */
    public void emptySecureStorage(@NonNull String key) {
        try {
            // Removal needs only the id; the item carries no value or time-to-live.
            SecureItem item = SecureItem.builder()
                    .id(key)
                    .build();
            secureStorage.removeItem(item);
        } catch (Exception e) {
            Log.e(TAG, "Error occurred while deleting response from secure storage.", e);
        }
    }
}
