/*
 * Opens an HTTPS connection to the builder's URL, applies the load's headers, then sets Accept,
 * User-Agent, Upgrade-Insecure-Requests and gzip Accept-Encoding, and returns it without
 * connecting.
 */
package com.amazon.mobile.mash.connections;

import com.amazon.mobile.mash.MASHApplicationFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

class GzipConnectionBuilder extends HttpURLConnectionBuilder {

    @Override
    public HttpURLConnection build() throws IOException {
        URL url = getURL();
        // The cast throws ClassCastException for a non-HTTPS URL, because only HttpsURLConnection
        // is accepted.
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        // A 3xx response is returned to the caller as is instead of being followed.
        connection.setInstanceFollowRedirects(false);
        // The load's own headers go first; the ones set below replace any of the same name.
        if (getHeaders() != null) {
            for (Map.Entry<String, String> header : getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        if (getAcceptValue() != null) {
            connection.setRequestProperty("Accept", getAcceptValue());
        }
        String customUserAgent = MASHApplicationFactory.getInstance().getAppCustomUserAgent();
        connection.setRequestProperty("User-Agent", customUserAgent);
        connection.setRequestProperty("Upgrade-Insecure-Requests", "1");
        // With gzip requested here, the response body may arrive compressed.
        connection.setRequestProperty("Accept-Encoding", "gzip");

        return connection;
    }

}
