/*
 * Stand-in for the device's capability queries (com.amazon.android.util.DeviceCapabilities on the maker's tablets),
 * which no registry serves: this device has no direct textures, so neither of their YUV formats.
 */
package com.amazon.android.util;

public final class DeviceCapabilities {

    private DeviceCapabilities() {
    }

    public static boolean isDirectTextureSupported() {
        return false;
    }

    public static boolean isNV12Supported() {
        return false;
    }

    public static boolean isYV12Supported() {
        return false;
    }
}
