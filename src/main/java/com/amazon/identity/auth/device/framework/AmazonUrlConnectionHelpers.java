package com.amazon.identity.auth.device.framework;

import com.amazon.identity.auth.device.api.AuthenticatedURLConnection;
import com.amazon.identity.auth.device.api.AuthenticationMethod;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The library's connections to the maker's services: opened through the public API's
 * AuthenticatedURLConnection, which signs each request for the account.
 */
final class AmazonUrlConnectionHelpers {
    private AmazonUrlConnectionHelpers() {
    }

    static HttpURLConnection openConnection(final URL url, final AuthenticationMethod authenticationMethod) throws IOException {
        return AuthenticatedURLConnection.openConnection(url, authenticationMethod);
    }
}
