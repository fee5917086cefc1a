/*
 * Answers a web page's questions about the app and device: name and version come from
 * AndroidPlatform, and the OS is fixed as "Android". The two device identifiers are read from
 * DeviceDataStore. Each identifier lookup turns DeviceDataStoreException into null, so callers
 * must accept a null serial number or device type.
 */
package com.amazon.mShop.mash.context;

import android.content.Context;

import com.amazon.identity.auth.device.api.DeviceDataKeys;
import com.amazon.identity.auth.device.api.DeviceDataStore;
import com.amazon.identity.auth.device.api.DeviceDataStoreException;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mobile.mash.appcontext.AppContext;
import com.amazon.mobile.mash.appcontext.CapabilityManager;

/**
 * What the phone app tells its web pages about itself and the device.
 */
public class MShopAppContext extends AppContext {

    public MShopAppContext(CapabilityManager capabilityManager) {
        super(capabilityManager);
    }

    @Override
    public String getAppName() {
        return AndroidPlatform.getInstance().getApplicationName();
    }

    @Override
    public String getAppVersion() {
        return AndroidPlatform.getInstance().getApplicationVersion();
    }

    @Override
    public String getOSName() {
        // A constant, independent of device or build.
        return "Android";
    }

    @Override
    public String getDeviceDmsSerialNumber() {
        // Looks up the serial number under a fixed key in the application context's
        // DeviceDataStore. A store failure yields null instead of propagating.
        try {
            return DeviceDataStore.getInstance(AndroidPlatform.getInstance().getApplicationContext())
                    .getValue("Device Serial Number");
        } catch (DeviceDataStoreException e) {
            return null;
        }
    }

    @Override
    public String getDeviceDmsDeviceType() {
        try {
            // The device type key is derived from this app's package name, so builds with
            // different packages read different entries.
            final Context context = AndroidPlatform.getInstance().getApplicationContext();
            return DeviceDataStore.getInstance(context)
                    .getValue(DeviceDataKeys.getDeviceTypeKeyForPackage(context.getPackageName()));
        } catch (DeviceDataStoreException e) {
            return null;
        }
    }

    @Override
    public String getAppRevisionNumber(Context context) {
        // The context argument is unused. The revision number is the same string getAppVersion
        // returns.
        return getAppVersion();
    }
}
