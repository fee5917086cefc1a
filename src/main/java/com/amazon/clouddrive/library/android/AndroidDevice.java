/*
 * Holds one process-wide description of the device, which initialize builds and getInstance
 * returns; getInstance throws until initialize has run, and a second initialize replaces the
 * instance. The device type id joins the package, manufacturer and model, while the other getters
 * read the build fields on each call.
 */
package com.amazon.clouddrive.library.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.amazon.clouddrive.device.config.Configuration;

/**
 * The device the library runs on, as the service and the metrics describe it.
 */
public final class AndroidDevice {
    private static AndroidDevice sInstance;

    private final String mDeviceTypeId;
    private final Configuration mConfiguration;

    private AndroidDevice(final Context context, final Configuration configuration) {
        mConfiguration = configuration;
        // For package p, manufacturer m and model x this gives "p/m/x", and the value is fixed
        // when the instance is built.
        mDeviceTypeId = context.getPackageName() + "/" + Build.MANUFACTURER + "/" + Build.MODEL;
    }

    public static synchronized void initialize(final Context context, final Configuration configuration) {
        sInstance = new AndroidDevice(context, configuration);
    }

    public static synchronized AndroidDevice getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("AndroidDevice was not initialized before use.");
        }
        return sInstance;
    }

    /** The device type that metrics are filed under. */
    public String getDeviceTypeId() {
        return mDeviceTypeId;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** Auto-save needs a camera to save from. */
    public static boolean hasCamera(final Context context) {
        final PackageManager packageManager = context.getPackageManager();
        // FEATURE_CAMERA covers a back-facing camera and FEATURE_CAMERA_ANY covers any camera, so
        // a device with only a front camera still returns true.
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
                || packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }
}
