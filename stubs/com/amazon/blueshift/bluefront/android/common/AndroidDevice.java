/*
 * Stand-in for the speech client library (bluefront), which no registry serves: it records 16 bit
 * PCM from the microphone, finds speech and its end by the audio energy, and reports to a listener.
 */
package com.amazon.blueshift.bluefront.android.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * The device that sends a speech request: its id and what the platform tells of it.
 */
public class AndroidDevice {
    private final Context mContext;
    private final String mId;

    AndroidDevice(Builder builder) {
        mContext = builder.mContext;
        mId = builder.mDeviceId;
    }

    public String getId() {
        return mId;
    }

    public String getAppVersion() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getSerialNumber() {
        return Build.UNKNOWN;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getCarrier() {
        TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? null : manager.getNetworkOperatorName();
    }

    public NetworkAnalyzer.NetworkType getConnectedNetworkType() {
        return NetworkAnalyzer.getConnectedNetworkType(mContext);
    }

    public static class Builder {
        private final Context mContext;
        private String mDeviceId;

        public Builder(Context context) {
            mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        }

        public Builder deviceId(String deviceId) {
            mDeviceId = deviceId;
            return this;
        }

        public AndroidDevice build() {
            return new AndroidDevice(this);
        }
    }
}
