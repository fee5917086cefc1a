/*
 * Routes crash reports and caught exceptions through one shared instance. On non-Fire devices they
 * go to CrashDetectionHelper. On Fire devices they are only written to the Android log. The Fire
 * check runs once, in the constructor, and its result holds for the life of the process.
 */
package com.amazon.mobile.ssnap.internal;

import android.util.Log;

import com.amazon.core.services.deviceinformation.DeviceInformation;
import com.amazon.device.crashmanager.CrashDetailsCollectable;
import com.amazon.device.crashmanager.CrashDetectionHelper;
import com.amazon.platform.service.ShopKitProvider;

/**
 * MShopCrashDetectionHelper class that acts as a crash detection helper based on the environment
 */

public class MShopCrashDetectionHelper {

    private static final String TAG = "MShopCrashDetection";

    private final boolean mIsFireOS;

    /**
     * Built eagerly when the class is initialized, so the first call to getInstance triggers the
     * ShopKitProvider lookup in the constructor.
     */
    private static final MShopCrashDetectionHelper INSTANCE = new MShopCrashDetectionHelper();

    public static MShopCrashDetectionHelper getInstance() {
        return INSTANCE;
    }

    private MShopCrashDetectionHelper() {
        DeviceInformation deviceInformationService = ShopKitProvider.getService(DeviceInformation.class);
        mIsFireOS = deviceInformationService.isFireDevice();
    }

    public void appendCrashDetailsCollector(CrashDetailsCollectable collector) {
        // On Fire devices the collector is dropped without any log line, unlike the two reporting
        // methods below.
        if (!mIsFireOS) {
            CrashDetectionHelper.getInstance().appendCrashDetailsCollector(collector);
        }
    }

    public void reportCrash(Throwable t) {
        if (!mIsFireOS) {
            CrashDetectionHelper.getInstance().reportCrash(t);
        } else {
            Log.e(TAG, "Unreported crash", t);
        }
    }

    public void caughtException(Throwable t) {
        if (!mIsFireOS) {
            CrashDetectionHelper.getInstance().caughtException(t);
        } else {
            Log.e(TAG, "Unreported exception", t);
        }
    }
}
