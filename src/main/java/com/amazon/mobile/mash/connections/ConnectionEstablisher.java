package com.amazon.mobile.mash.connections;

import android.net.Uri;

import com.amazon.mobile.mash.metrics.MetricLogger;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * {@link Callable} implementation for obtaining a {@link ConnectionFactory} and
 * returning an URLConnection
 */
final class ConnectionEstablisher implements Callable<EstablishedHttpURLConnection> {

    /** Factory for obtaining an open connection */
    private final ConnectionFactory mConnectionFactory;

    /** Resource to get */
    private final Uri mUri;

    /** Headers to add */
    private final Map<String, String> mHeaders;

    /** Metric logger */
    private final MetricLogger mMetricLogger;

    /** Start time of connection */
    private Date mStartTimeMillis;

    /**
     * Constructor
     *
     * @param connectionFactory to create the connection
     * @param uri to open
     * @param headers to add
     * @param metricLogger object to log metrics on
     */
    ConnectionEstablisher(final ConnectionFactory connectionFactory,
                          final Uri uri,
                          final Map<String, String> headers,
                          final MetricLogger metricLogger) {
        this.mConnectionFactory = connectionFactory;
        this.mUri = uri;
        this.mHeaders = headers;
        this.mMetricLogger = metricLogger;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public EstablishedHttpURLConnection call() throws Exception {
        // Recorded when the task runs, not at construction. ConnectionTask measures time saved
        // from this value.
        mStartTimeMillis = new Date();
        return mConnectionFactory.establishConnection(mUri, mHeaders, mMetricLogger);
    }

    /**
     * @return when the connection started. Only valid after call() has been invoked.
     */
    Date getStartTime() {
        // Returns null until call() has run.
        return mStartTimeMillis;
    }
}
