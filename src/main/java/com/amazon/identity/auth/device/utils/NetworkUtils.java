package com.amazon.identity.auth.device.utils;

/**
 * Stand-in for the sign-in SDK's (Login with Amazon) HTTP status classes.
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean hasReceived200(final int code) {
        return code >= 200 && code < 300;
    }

    public static boolean hasReceived300(final int code) {
        return code >= 300 && code < 400;
    }

    public static boolean hasReceived500(final int code) {
        return code >= 500 && code < 600;
    }
}
