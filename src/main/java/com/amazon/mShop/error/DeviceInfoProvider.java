/*
 * Records fixed device facts plus the carrier and network type in the shared DeviceInfo, then
 * copies them onto each AppErrorEvent. initialize must run before append, because append calls
 * toString on the platform, version and device name without a null check.
 */
package com.amazon.mShop.error;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.amazon.mobile.error.log.EnvInfoProvider;

import mShop.metrics.AppErrorEvent;

/**
 * {@link EnvInfoProvider} implementation for {@link DeviceInfo}.
 */
public class DeviceInfoProvider implements EnvInfoProvider<DeviceInfo> {
    private DeviceInfo deviceInfo = DeviceInfo.getInstance();

    @Override
    public DeviceInfo getEnvInfo() {
        return deviceInfo;
    }

    @Override
    public void initialize(Context applicationContext) {
        deviceInfo.setErrorField(DeviceInfo.PLATFORM, "Android");
        // Build.VERSION.RELEASE is the user-visible OS version string, e.g. "13", and Build.MODEL
        // is the end-user model name.
        deviceInfo.setErrorField(DeviceInfo.PLATFORM_VERSION, Build.VERSION.RELEASE);
        deviceInfo.setErrorField(DeviceInfo.DEVICE_NAME, Build.MODEL);

        // Carrier and network type are read once here; events report these values until these
        // methods are called again.
        initializeCarrier(applicationContext);
        initializeNetwork(applicationContext);
    }

    @Override
    public void append(AppErrorEvent appErrorEvent) {
        appErrorEvent.setPlatform(
                deviceInfo.getErrorField(DeviceInfo.PLATFORM).toString());
        appErrorEvent.setPlatformVersion(
                deviceInfo.getErrorField(DeviceInfo.PLATFORM_VERSION).toString());
        appErrorEvent.setDeviceName(
                deviceInfo.getErrorField(DeviceInfo.DEVICE_NAME).toString());

        Object networkType = deviceInfo.getErrorField(DeviceInfo.NETWORK_TYPE);
        if (networkType != null) {
            appErrorEvent.setNetworkType(networkType.toString());
        }

        Object carrier = deviceInfo.getErrorField(DeviceInfo.CARRIER);
        if (carrier != null) {
            appErrorEvent.setCarrier(carrier.toString());
        }
    }

    void initializeCarrier(Context applicationContext) {
        TelephonyManager telephonyManager = (TelephonyManager)
                applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
        // The operator name is stored even when empty; only a null value is skipped later in
        // append.
        final String networkOperatorName = telephonyManager.getNetworkOperatorName();

        deviceInfo.setErrorField(DeviceInfo.CARRIER, networkOperatorName);
    }

    void initializeNetwork(Context applicationContext) {
        Network network = NetworkManager.getInstance().getCurrentNetwork(applicationContext);
        final String networkType = network.getNetworkType();

        deviceInfo.setErrorField(DeviceInfo.NETWORK_TYPE, networkType);
    }
}
