package com.amazon.mShop.securestorage.config;

import android.os.Build;

/**
 * Answers on each call from the running OS version. Nothing is cached.
 */
public class FeatureLever {

    /**
     * Tells whether the device is supported; android devices below 6.0 are not.
    */
    public boolean isDeviceSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

}
