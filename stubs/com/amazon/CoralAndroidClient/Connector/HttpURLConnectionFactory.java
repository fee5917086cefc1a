/*
 * Stand-in for the Coral Android client library's hook that opens the HTTP connection of each call (not served by
 * any registry), so that a caller can add headers such as an authorization token.
 */
package com.amazon.CoralAndroidClient.Connector;

import com.amazon.CoralAndroidClient.Exception.NativeException;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

public interface HttpURLConnectionFactory {

    /** Opens a connection to url, through proxy when it is not null. */
    HttpURLConnection create(URL url, Proxy proxy) throws NativeException;
}
