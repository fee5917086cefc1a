package com.amazon.identity.auth.device.utils;

/**
 * Stand-in for the sign-in SDK's (Login with Amazon) version lookup: the version string given.
 */
public final class MAPVersionHelper {
    private MAPVersionHelper() {
    }

    public static String getVersionInfo(final String version) {
        return version;
    }
}
