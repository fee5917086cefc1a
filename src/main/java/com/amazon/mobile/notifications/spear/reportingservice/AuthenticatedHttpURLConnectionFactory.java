/*
 * Opens an HttpURLConnection for the client connector and lets MapAuthInterceptor add the bearer
 * header before returning it, so each connection this factory makes carries the token current when
 * it was created.
 */
package com.amazon.mobile.notifications.spear.reportingservice;

import com.amazon.CoralAndroidClient.Connector.HttpURLConnectionFactory;
import com.amazon.CoralAndroidClient.Exception.NativeException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/**
 * Opens the report requests' connections, each authenticated by the interceptor.
 */
class AuthenticatedHttpURLConnectionFactory implements HttpURLConnectionFactory {
    private final MapAuthInterceptor mapAuthInterceptor;

    AuthenticatedHttpURLConnectionFactory(final MapAuthInterceptor mapAuthInterceptor) {
        this.mapAuthInterceptor = mapAuthInterceptor;
    }

    @Override
    public HttpURLConnection create(final URL url, final Proxy proxy) throws NativeException {
        try {
            // A null proxy opens through the default route; the cast holds only for http or https
            // URLs.
            final HttpURLConnection connection = (HttpURLConnection)
                    (proxy == null ? url.openConnection() : url.openConnection(proxy));
            // The header must be added here, before anything connects, because request properties
            // cannot be set on an open connection.
            mapAuthInterceptor.intercept(connection);
            return connection;
        } catch (final IOException e) {
            // An IOException from opening is wrapped in the connector's NativeException, the only
            // checked exception create may throw.
            throw new NativeException(e);
        }
    }
}
