/*
 * Stores permission records as strings in the private SharedPreferences file PermissionServiceV2.
 * Feature-level statuses are keyed permission_<featureId>_<requestId>, and first-request flags
 * first_request_<resource>. read, save and delete expose raw keys so callers can keep their own
 * entries there, such as allow-all flags. Writes use apply, which updates the in-memory
 * preferences at once and writes to disk in the background.
 */
package com.amazon.mShop.permission.v2.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.amazon.mShop.permission.v2.service.PermissionRequest;
import com.amazon.mShop.permission.v2.service.PermissionResource;
import com.amazon.mShop.permission.v2.service.PermissionStatus;

/**
 * Persistence layer for the Permission Service
 */
public class SharedPreferencesPermissionStorage implements FeatureLevelPermissionStorage {

    public static final String SHARED_PREFERENCE_NAME = "PermissionServiceV2";

    private static final String TAG = SharedPreferencesPermissionStorage.class.getSimpleName();

    private final SharedPreferences sharedPref;

    public SharedPreferencesPermissionStorage(final Context context) {
    sharedPref = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public PermissionStatus getPermissionStatus(final PermissionRequest request) {
        try {
            // A missing key defaults to RESOURCE_NOT_REGISTERED. The stored text is upper-cased
            // before valueOf, so "granted" reads as GRANTED, and any text matching no constant
            // falls back to RESOURCE_NOT_REGISTERED via the catch.
            return PermissionStatus.valueOf(
                    sharedPref.getString(
                            getKeyString(request),
                            PermissionStatus.RESOURCE_NOT_REGISTERED.toString()).toUpperCase());
        } catch (IllegalArgumentException e) {
            return PermissionStatus.RESOURCE_NOT_REGISTERED;
        }
    }

    @Override
    public void setPermissionStatus(final PermissionRequest request,
                                    final PermissionStatus status) {
        save(getKeyString(request), status.toString());
    }

    @Override
    public boolean isFirstRequest(final PermissionResource resource) {
        // A resource never marked is a first request, since the default is "true"; only
        // setPermissionRequested's stored "false" makes this return false.
        return "true".equals(read(getKeyString(resource), "true"));
    }

    @Override
    public void setPermissionRequested(final PermissionResource resource) {
        save(getKeyString(resource), "false");
    }

    @Override
    public String read(String key, String defultValue) {
        return sharedPref.getString(key, defultValue);
    }

    @Override
    public void save(String key, String value) {
        Log.d("APS", "save:" + key + ": " + value);
        sharedPref.edit().putString(key, value).apply();
    }

    @Override
    public void delete(String key) {
        sharedPref.edit().remove(key).apply();
    }

    private String getKeyString(final PermissionResource resource) {
        // Uses the resource's toString, so the key tracks that string.
        return String.format("first_request_%s", resource);
    }

    private String getKeyString(final PermissionRequest request) {
        return String.format("permission_%s_%s",
                request.getFeatureId(), request.getRequestId());
    }
}
