/*
 * Describes the client app and its device as JSON-mapped fields. The app name, version and beta
 * flag come from the caller. The platform is fixed to Android, and the OS version and model are
 * read from android.os.Build when the object is built. All fields are final and are set once, in
 * the constructor.
 */
package com.amazon.alexa.sdk.settings.primitives;

import android.os.Build;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

/**
 * What the client is: the application, its version and whether it is a beta, and the device it
 * runs on (platform, OS version and model, read from the device).
 */
public class ClientInformation {

    static final String PLATFORM = "Android";

    @JsonProperty("applicationName")
    private final String mApplicationName;

    @JsonProperty("applicationVersion")
    private final String mApplicationVersion;

    @JsonProperty("platform")
    private final String mPlatform;

    @JsonProperty("osVersion")
    private final String mOsVersion;

    @JsonProperty("deviceModel")
    private final String mDeviceModel;

    @JsonProperty("isBeta")
    private final boolean mBeta;

    /**
     * No argument is checked for null, so a null name or version is stored as it is.
     */
    public ClientInformation(String applicationName, String applicationVersion, boolean isBeta) {
        mApplicationName = applicationName;
        mApplicationVersion = applicationVersion;
        mBeta = isBeta;
        mPlatform = PLATFORM;
        mOsVersion = Build.VERSION.RELEASE;
        mDeviceModel = Build.MODEL;
    }

    public String getApplicationName() {
        return mApplicationName;
    }

    public String getApplicationVersion() {
        return mApplicationVersion;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public String getOsVersion() {
        return mOsVersion;
    }

    public String getDeviceModel() {
        return mDeviceModel;
    }

    public boolean isBeta() {
        return mBeta;
    }

    @Override
    public String toString() {
        // Only the app fields are printed; platform, OS version and device model are left out of
        // this form, though they remain mapped fields.
        return MoreObjects.toStringHelper(this).add("applicationName", mApplicationName)
                .add("applicationVersion", mApplicationVersion).add("isBeta", mBeta).toString();
    }
}
