package com.amazon.mobile.notifications.spear.reportingservice;

import android.text.TextUtils;

import com.google.common.base.Supplier;

import java.net.HttpURLConnection;
import java.util.Locale;

/**
 * Adds the customer's OAuth token, asked for at the time of each request, to the request as a bearer token.
 */
class MapAuthInterceptor {
    private final Supplier<String> authTokenSupplier;

    MapAuthInterceptor(final Supplier<String> authTokenSupplier) {
        this.authTokenSupplier = authTokenSupplier;
    }

    /**
     * A request without a token (signed out) goes without the Authorization header.
     */
    void intercept(final HttpURLConnection connection) {
        final String token = authTokenSupplier.get();
        if (!TextUtils.isEmpty(token)) {
            connection.setRequestProperty("Authorization", String.format(Locale.US, "bearer %s", token));
        }
    }
}
