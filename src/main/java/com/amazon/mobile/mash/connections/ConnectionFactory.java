package com.amazon.mobile.mash.connections;

import android.net.Uri;

import com.amazon.mobile.mash.metrics.MetricLogger;

import java.io.IOException;
import java.util.Map;

/**
 * Interface for establishing a connection to a URI and returning a valid
 * {@link EstablishedHttpURLConnection}
 */
interface ConnectionFactory {

    /**
     * Opens a connection to the given URI.
     *
     * @param uri to open
     * @param requestHeaders to apply to the connection
     * @param metricLogger object to log metrics on
     * @return the established connection
     * @throws IOException for all errors
     */
    EstablishedHttpURLConnection establishConnection(Uri uri,
            Map<String, String> requestHeaders,
            MetricLogger metricLogger) throws IOException;

}
