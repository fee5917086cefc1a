/*
 * Holds the library build version string as a constant and cannot be instantiated.
 */
package com.amazon.identity.auth.device.utils;

final class JarVersionInfo {
    private JarVersionInfo() {

    }

    public static final String JAR_BRAZIL_VERSION = "MAPAndroidLib-1.0.753.0";
}
