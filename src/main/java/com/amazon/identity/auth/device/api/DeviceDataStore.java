package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device's data as the sign-in library keeps it: the serial number, made once for this
 * installation and kept in the app's preferences, and whatever values were stored under other
 * keys. A key without a value throws {@link DeviceDataStoreException}.
 */
public final class DeviceDataStore {
    private static final String PREFERENCES = "com.amazon.identity.auth.device.api.DeviceDataStore";
    private static DeviceDataStore sInstance;

    private final SharedPreferences mPreferences;

    private DeviceDataStore(final Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static synchronized DeviceDataStore getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new DeviceDataStore(context);
        }
        return sInstance;
    }

    public synchronized String getValue(final String key) throws DeviceDataStoreException {
        String value = mPreferences.getString(key, null);
        if (value == null && DeviceDataKeys.KEY_DEVICE_SERIAL_NUMBER.equals(key)) {
            value = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            mPreferences.edit().putString(key, value).apply();
        }
        if (value == null) {
            throw new DeviceDataStoreException("No device data for key " + key);
        }
        return value;
    }
}
