package com.amazon.mobile.mash.connections;

import android.net.Uri;

import com.amazon.mobile.mash.metrics.MetricLogger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * ConnectionFactory impl that accepts connections with gzip-encoded responses and decodes
 * IFF the server responds with "Content-Encoding: gzip".
 */
/* package */ class GzipConnectionFactory implements ConnectionFactory {


    @Override
    public EstablishedHttpURLConnection establishConnection(Uri uri, Map<String, String> headers,
            MetricLogger metricLogger) throws IOException {
        final EstablishedHttpURLConnection establishedHttpURLConnection;

        metricLogger.logMetric("ConnectionCreation");
        // The overload builds the EstablishedHttpURLConnection and applies gzip decoding.
        establishedHttpURLConnection = establishConnection(createConnection(uri, headers), metricLogger);

        // Buffering is skipped for redirects because their stream was already closed in the
        // constructor.
        if (!establishedHttpURLConnection.wasRedirected()) {
            establishedHttpURLConnection.startBuffering();
        }
        return establishedHttpURLConnection;
    }

    /**
     * Creates and opens a connection to the URL specified by {@code uri}.
     * @param uri the URL to open a socket to and send request and response headers
     * @param headers a map of headers to be included in the request header
     * @return an opened connection
     * @throws IOException if fail to create and open the connection
     */
    protected HttpURLConnection createConnection(Uri uri, Map<String, String> headers)
            throws IOException {
        // The default Accept value is read on every call, so a later setDefaultAcceptValue affects
        // only connections created afterwards.
        return new GzipConnectionBuilder()
                .withUrl(new URL(uri.toString()))
                .withHeaders(headers)
                .withAcceptValue(HttpURLConnectionBuilder.getDefaultAcceptValue())
                .build();
    }

    /**
     * Creates an EstablishedHttpURLConnection using {@code connection} and decoding the
     * response when the "Content-Encoding" header contains gzip.
     * @param connection an already opened connection
     * @param metricLogger for logging relevant metrics
     * @return an EstablishedHttpURLConnection
     *
     * @throws IOException if fail to obtain the response headers
     */
    protected EstablishedHttpURLConnection establishConnection(HttpURLConnection connection,
            MetricLogger metricLogger) throws IOException {
        final EstablishedHttpURLConnection establishedHttpURLConnection =
                new EstablishedHttpURLConnection(connection, metricLogger);
        // Redirect bodies are closed and unused, so no decoder is attached to them.
        if (!establishedHttpURLConnection.wasRedirected()) {
            // Exact, case-sensitive token match. "deflate, gzip" decodes, while "GZIP" or "x-gzip"
            // are served undecoded.
            if (HttpURLConnectionBuilder.containsToken(connection.getContentEncoding(), "gzip")) {
                // GZIPInputStream reads the gzip header in its constructor. A body that is not
                // gzip throws IOException here, before anything is served.
                establishedHttpURLConnection.setDecodedStream(
                        new GZIPInputStream(establishedHttpURLConnection.getDecodedStream()),
                        "GZIP");
            }
        }
        return establishedHttpURLConnection;
    }
}
