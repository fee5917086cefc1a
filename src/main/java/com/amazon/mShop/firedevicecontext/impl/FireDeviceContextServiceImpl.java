/*
 * Decides once, in the constructor, whether Build.MANUFACTURER exactly matches a fixed
 * manufacturer name. If it does, an OS version is looked up from the device's API level through
 * FireOSVersionMapping. Both results are cached in fields and never recomputed.
 */
package com.amazon.mShop.firedevicecontext.impl;

import android.os.Build;

import com.amazon.mShop.firedevicecontext.FireDeviceContextService;

/**
 * Detects whether the app runs on a Fire device and which base Fire OS version it has.
 */
public class FireDeviceContextServiceImpl implements FireDeviceContextService {
    private final static String AMAZON_DEVICE_MANUFACTURER = "Amazon";

    private boolean mIsFireDevice = false;
    /**
     * Stays -1 for other manufacturers, and also when the mapping has no entry for the API level.
     */
    private int mFireOSVersion = -1;

    public FireDeviceContextServiceImpl() {
        detectFireDeviceContext();
    }

    private void detectFireDeviceContext() {
        if (AMAZON_DEVICE_MANUFACTURER.equals(Build.MANUFACTURER)) {
            mIsFireDevice = true;
            mFireOSVersion = detectBaseFireOSVersion();
        }
    }

    private int detectBaseFireOSVersion() {
        final FireOSVersionMapping mapping = FireOSVersionMapping.getFireOSVersionByAndroidAPILevel(Build.VERSION.SDK_INT);
        return mapping == null ? -1 : mapping.getFireOSVersion();
    }

    @Override
    public boolean isFireDevice() {
        return mIsFireDevice;
    }

    public int getMajorOSVersion() {
        return mFireOSVersion;
    }
}
