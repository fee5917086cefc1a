/*
 * Reports fixed platform identifiers and formats the React Native version; the class holds no
 * state.
 */
package com.amazon.mobile.ssnap.util;

import com.facebook.react.modules.systeminfo.ReactNativeVersion;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Access to ReactNative version
 */
@Singleton
public class SsnapPlatform {
    private static final String APP_NAME = "mshop";
    /**
     * Returned by getSsnapVersion, which Availability uses as the cache key for stored library
     * results and CookieWriter writes into its cookie.
     */
    private static final int SSNAP_API_VERSION = 6;
    static final String MAJOR = "major";
    static final String MINOR = "minor";
    static final String PATCH = "patch";

    @Inject
    public SsnapPlatform() {

    }

    /**
     * @return The ReactNative version in a string format 'major.minor.patch'
     */
    public String getReactNativeVersion() {
        // A missing key renders as "null" through String.valueOf; for major 0, minor 63 and patch
        // 2 the result is "0.63.2".
        Map<String, Object> reactNativeVersionDetails = ReactNativeVersion.VERSION;
        return String.format(
                "%s.%s.%s",
                String.valueOf(reactNativeVersionDetails.get(MAJOR)),
                String.valueOf(reactNativeVersionDetails.get(MINOR)),
                String.valueOf(reactNativeVersionDetails.get(PATCH))
        );
    }

    /**
     * @return The application name
     */
    public String getApplicationName() {
        return APP_NAME;
    }

    /**
     * @return The ssnap version
     */
    public int getSsnapVersion() {
        return SSNAP_API_VERSION;
    }
}
