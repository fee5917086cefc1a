package com.amazon.identity.auth.device.utils;

import android.net.Uri;

/**
 * Stand-in for the sign-in SDK's (Login with Amazon) URL check: a sign-in page is one on an Amazon
 * host.
 */
public final class MAPUtils {
    private MAPUtils() {
    }

    public static boolean isMAPUrl(final String url) {
        final String host = url == null ? null : Uri.parse(url).getHost();
        return host != null && (host.startsWith("amazon.") || host.contains(".amazon."));
    }
}
