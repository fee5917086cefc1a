package com.amazon.core.services.deviceinformation;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The id of this installation of the app: made once, at random, and kept in the app's preferences.
 */
class DeviceIdProvider {
    static final String PREFERENCES_NAME = "DeviceInformation";
    static final String DEVICE_ID_KEY = "deviceId";

    synchronized String getDeviceId(final Context context) {
        final SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String deviceId = preferences.getString(DEVICE_ID_KEY, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(DEVICE_ID_KEY, deviceId).apply();
        }
        return deviceId;
    }
}
