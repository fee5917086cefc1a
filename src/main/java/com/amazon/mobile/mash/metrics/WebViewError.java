/*
 * Maps a WebViewClient error code to a metric name and appends an offline marker when the device
 * had no connection. This way the same failure is counted separately online and offline.
 */
package com.amazon.mobile.mash.metrics;

import android.webkit.WebViewClient;

/**
 * Names a web view load error for metrics, telling errors while offline apart.
 */
public class WebViewError {
    /**
     * One of the WebViewClient ERROR_ constants, which are negative. A code outside the listed
     * ones still gets a name.
     */
    private final int mErrorCode;
    /**
     * Whether a network was connected when the error happened; false selects the offline suffix.
     */
    private final boolean mConnected;

    public WebViewError(int errorCode, boolean connected) {
        mErrorCode = errorCode;
        mConnected = connected;
    }

    /**
     * @return e.g. "ERROR_TIMEOUT" or, without a network, "ERROR_TIMEOUT:offline"
     */
    public String getMetricValue() {
        final String name = getErrorName(mErrorCode);
        // For example, ERROR_TIMEOUT while disconnected gives "ERROR_TIMEOUT:offline", and while
        // connected just "ERROR_TIMEOUT".
        return mConnected ? name : name + ":offline";
    }

    private static String getErrorName(int errorCode) {
        switch (errorCode) {
            case WebViewClient.ERROR_AUTHENTICATION: return "ERROR_AUTHENTICATION";
            case WebViewClient.ERROR_BAD_URL: return "ERROR_BAD_URL";
            case WebViewClient.ERROR_CONNECT: return "ERROR_CONNECT";
            case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE: return "ERROR_FAILED_SSL_HANDSHAKE";
            case WebViewClient.ERROR_FILE: return "ERROR_FILE";
            case WebViewClient.ERROR_FILE_NOT_FOUND: return "ERROR_FILE_NOT_FOUND";
            case WebViewClient.ERROR_HOST_LOOKUP: return "ERROR_HOST_LOOKUP";
            case WebViewClient.ERROR_IO: return "ERROR_IO";
            case WebViewClient.ERROR_PROXY_AUTHENTICATION: return "ERROR_PROXY_AUTHENTICATION";
            case WebViewClient.ERROR_REDIRECT_LOOP: return "ERROR_REDIRECT_LOOP";
            case WebViewClient.ERROR_TIMEOUT: return "ERROR_TIMEOUT";
            case WebViewClient.ERROR_TOO_MANY_REQUESTS: return "ERROR_TOO_MANY_REQUESTS";
            case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME: return "ERROR_UNSUPPORTED_AUTH_SCHEME";
            case WebViewClient.ERROR_UNSUPPORTED_SCHEME: return "ERROR_UNSUPPORTED_SCHEME";
            // Unlisted codes, such as ERROR_UNKNOWN, fall back to the number, so a code of -1
            // gives "ERROR_-1".
            default: return "ERROR_" + errorCode;
        }
    }
}
