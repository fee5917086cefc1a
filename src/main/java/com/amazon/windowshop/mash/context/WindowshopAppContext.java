/*
 * Supplies the app and device facts the base AppContext reports. Name and version come from the
 * AndroidPlatform singleton, and the OS name is fixed. The two device values are read from
 * DeviceDataStore, and the revision number comes from BuildUtils for a context the caller passes
 * in. Both DeviceDataStore lookups return null when the store throws DeviceDataStoreException, so
 * callers must be ready for a null result.
 */
package com.amazon.windowshop.mash.context;

import android.content.Context;

import com.amazon.identity.auth.device.api.DeviceDataKeys;
import com.amazon.identity.auth.device.api.DeviceDataStore;
import com.amazon.identity.auth.device.api.DeviceDataStoreException;
import com.amazon.mShop.util.BuildUtils;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mobile.mash.appcontext.AppContext;
import com.amazon.mobile.mash.appcontext.CapabilityManager;

/**
 * WindowshopAppContext provides basic windowshop application info.
 */
public final class WindowshopAppContext extends AppContext {

    public WindowshopAppContext(CapabilityManager capabilityManager) {
        super(capabilityManager);
    }

    @Override
    public final String getAppName() {
        return AndroidPlatform.getInstance().getApplicationName();
    }

    @Override
    public final String getAppVersion() {
        return AndroidPlatform.getInstance().getApplicationVersion();
    }

    @Override
    public final String getOSName() {
        return "Android";
    }

    @Override
    public final String getDeviceDmsSerialNumber() {
        // Stays null if the store lookup throws, and that null is what the method then returns.
        String deviceDmsStoreKey = null;
        try {
            deviceDmsStoreKey = DeviceDataStore.getInstance(AndroidPlatform.getInstance().getApplicationContext())
                  .getValue("Device Serial Number");
        } catch (DeviceDataStoreException e) {
        }

        return deviceDmsStoreKey;
    }

    @Override
    public final String getDeviceDmsDeviceType() {
        String deviceDmsStoreKey = null;
        try {
            final Context context = AndroidPlatform.getInstance().getApplicationContext();
            // The device type key is derived from the package name, so each app package reads its
            // own entry in the store.
            final String deviceType = DeviceDataKeys.getDeviceTypeKeyForPackage(context.getPackageName());
            deviceDmsStoreKey = DeviceDataStore.getInstance(context).getValue(deviceType);
        } catch (DeviceDataStoreException e) {
        }

        return deviceDmsStoreKey;
    }

    @Override
    public final String getAppRevisionNumber(Context context) {
        return BuildUtils.getRevisionNumber(context);
    }


}
