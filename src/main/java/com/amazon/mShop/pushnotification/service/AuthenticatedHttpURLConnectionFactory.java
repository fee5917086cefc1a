/*
 * Opens HTTP connections for the Coral client, going through the given proxy when one is supplied.
 * It attaches the stored OAuth token as a bearer Authorization header, unless the token is null or
 * empty.
 */
package com.amazon.mShop.pushnotification.service;

import android.text.TextUtils;

import com.amazon.CoralAndroidClient.Connector.HttpURLConnectionFactory;
import com.amazon.CoralAndroidClient.Exception.NativeException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Locale;

/**
 * Implementation for the {@link HttpURLConnectionFactory} that adds an OAuth bearer token
 * to requests when one is set.
 *
 */
public class AuthenticatedHttpURLConnectionFactory implements HttpURLConnectionFactory {

    private String mOAuthToken;

    public AuthenticatedHttpURLConnectionFactory(String token) {
        mOAuthToken = token;
    }

    @Override
    public HttpURLConnection create(final URL url, final Proxy proxy) throws NativeException {
        try {
            final HttpURLConnection connection;
            if (proxy == null) {
                connection = (HttpURLConnection) url.openConnection();
            } else {
                connection = (HttpURLConnection) url.openConnection(proxy);
            }

            if (!TextUtils.isEmpty(mOAuthToken)) {
                // Locale.US keeps the formatting independent of the device locale. For example, a
                // token "abc" gives the header value "bearer abc".
                connection.setRequestProperty("Authorization", String.format(Locale.US,"bearer %s", mOAuthToken));
            }

            return connection;
        } catch (final IOException e) {
            throw new NativeException(e);
        }
    }
}
