package com.amazon.mobile.ssnap.util;

import android.os.Build;

import java.util.Arrays;

/**
 * Utilities for device information.
 */
public class DeviceUtil {
    /**
     * Returns the os.arch system property.
     *
     * @return os.arch system property.
     */
    public static String getOsArch() {
        // The value is returned as reported; callers lower-case it before comparing.
        return System.getProperty("os.arch");
    }

    /**
     * Returns the supported ABIs of the device.
     *
     * @return supportedAbis on lollipop and later, cpu_abi and cpu_abi2 before.
     */
    public static String[] getSupportedABIs() {
        // SUPPORTED_ABIS lists ABIs in order of preference. Older platforms expose only the two
        // CPU_ABI fields.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return Build.SUPPORTED_ABIS;
        } else {
            return new String[]{
                    Build.CPU_ABI,
                    Build.CPU_ABI2
            };
        }
    }

    /**
     * Provides a consolidated device info to be used for logging.
     *
     * @return flattened device details to log
     */
    public static String getConsolidatedDeviceInfo() {
        // Builds one flat string: each entry is labelled and joined as "[A, B, ...]", with the ABI
        // list nested in its own brackets.
        return Arrays.toString(new String[]{
                "SUPPORTED_ABIS: " + Arrays.toString(getSupportedABIs()),
                "OS_ARCH: " + getOsArch(),
                "BRAND: " + Build.BRAND,
                "DEVICE: " + Build.DEVICE,
                "BUILD ID: " + Build.DISPLAY,
                "HARDWARE: " + Build.HARDWARE,
                "MANUFACTURER: " + Build.MANUFACTURER,
                "MODEL: " + Build.MODEL,
                "PRODUCT: " + Build.PRODUCT,
                "TAGS: " + Build.TAGS,
                "BUILD TYPE: " + Build.TYPE
        });
    }
}
