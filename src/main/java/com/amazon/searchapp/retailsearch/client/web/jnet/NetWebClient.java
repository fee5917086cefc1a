/*
 * Sends one request over HttpURLConnection with fixed timeouts, copying every header value and any
 * body. It returns the status, the message and a stream the caller must close.
 */
package com.amazon.searchapp.retailsearch.client.web.jnet;

import com.amazon.searchapp.retailsearch.client.web.CollectionMap;
import com.amazon.searchapp.retailsearch.client.web.WebClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A web client over java.net's HttpURLConnection.
 */
public class NetWebClient implements WebClient {

    /**
     * Fifteen seconds each for connecting and for every read.
     */
    private static final int TIMEOUT_MS = 15000;

    @Override
    public Response execute(final String method, final String url, final CollectionMap<String, String> headers,
            final byte[] body) throws IOException {
        final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        if (headers != null) {
            for (String name : headers.keySet()) {
                for (String value : headers.get(name)) {
                    // addRequestProperty keeps repeated header names as separate values instead of
                    // replacing them.
                    connection.addRequestProperty(name, value);
                }
            }
        }
        if (body != null) {
            connection.setDoOutput(true);
            final OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
        }
        final int code = connection.getResponseCode();
        // Statuses from 400 up take the error stream, which may be null; ServiceCall turns any
        // non-2xx status into a ServiceException.
        final InputStream stream = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        return new Response(code, connection.getResponseMessage(), stream);
    }
}
