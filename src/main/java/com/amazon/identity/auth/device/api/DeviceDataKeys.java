package com.amazon.identity.auth.device.api;

/**
 * Names of the values that {@link DeviceDataStore} holds.
 */
public final class DeviceDataKeys {
    /** The device's serial number (DSN). */
    public static final String KEY_DEVICE_SERIAL_NUMBER = "Device Serial Number";
    /** The device type under which the app registers, the same for every package of the app. */
    static final String KEY_DEVICE_TYPE = "DeviceType";

    private DeviceDataKeys() {
    }

    public static String getDeviceTypeKeyForPackage(final String packageName) {
        return KEY_DEVICE_TYPE;
    }
}
