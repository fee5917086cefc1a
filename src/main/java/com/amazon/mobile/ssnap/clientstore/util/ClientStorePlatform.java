package com.amazon.mobile.ssnap.clientstore.util;

/**
 * The host application and the SSNAP platform version that the client store serves. The version
 * keys the caches, so that an upgrade starts from empty stores.
 */
public class ClientStorePlatform {

    private final String mApplicationName;
    private final int mSsnapVersion;

    public ClientStorePlatform(String applicationName, int ssnapVersion) {
        mApplicationName = applicationName;
        mSsnapVersion = ssnapVersion;
    }

    public String getApplicationName() {
        return mApplicationName;
    }

    public int getSsnapVersion() {
        return mSsnapVersion;
    }
}
