package com.amazon.identity.auth.device.api;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens connections that carry an account's credentials.
 */
public final class AuthenticatedURLConnection {

    private AuthenticatedURLConnection() {
    }

    /**
     * Opens the URL's connection and authenticates it with the method; a null method leaves the
     * request unauthenticated.
     */
    public static HttpURLConnection openConnection(final URL url, final AuthenticationMethod method) throws IOException {
        final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (method != null) {
            method.authenticate(connection);
        }
        return connection;
    }
}
