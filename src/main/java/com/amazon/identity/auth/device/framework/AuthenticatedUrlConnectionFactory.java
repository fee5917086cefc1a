package com.amazon.identity.auth.device.framework;

import com.amazon.identity.auth.device.api.AuthenticationMethod;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Holds no state; callers use the static method directly.
 */
public class AuthenticatedUrlConnectionFactory {
    /**
     * Creates an authenticated HTTP connection to a URL.
     *
     * @param url URL to connect to.
     * @param authenticationMethod The {@link com.amazon.identity.auth.device.api.AuthenticationMethod} to use.
     * @return {@link java.net.HttpURLConnection} for the url specified.
     * @throws java.io.IOException
     */
    public static HttpURLConnection openConnection(final URL url, final AuthenticationMethod authenticationMethod) throws IOException {
        // Delegates entirely to AmazonUrlConnectionHelpers and adds no behaviour of its own.
        return AmazonUrlConnectionHelpers.openConnection(url, authenticationMethod);
    }
}
