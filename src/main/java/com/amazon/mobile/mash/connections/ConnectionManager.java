package com.amazon.mobile.mash.connections;

import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.amazon.mobile.mash.MASHApplicationFactory;
import com.amazon.mobile.mash.metrics.MetricLogger;
import com.amazon.mobile.mash.metrics.MetricSender;
import com.amazon.mobile.mash.metrics.MetricSenderProvider;
import com.amazon.mobile.mash.scheduling.Scheduler;
import com.amazon.mobile.mash.scheduling.SchedulerKey;
import com.amazon.mobile.mash.util.MASHUtil;

import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * Main entry point for establishing connections before the request is handed
 * off to the web view internals.
 */
public final class ConnectionManager extends Scheduler<EstablishedHttpURLConnection> {

    /** Log tag */
    private static final String TAG = ConnectionManager.class.getSimpleName();

    /**
     * Singleton holder for ConnectionManager, allows for lazy instantiation.
     */
    private static final class ConnectionManagerHolder {
        /** Singleton instance */
        private static final ConnectionManager INSTANCE = new ConnectionManager(5);
    }

    /**
     * @return singleton instance of ConnectionManager
     */
    public static ConnectionManager getInstance() {
        // The holder class is initialized on the first call, so the instance is created lazily,
        // and JVM class initialization makes creation thread-safe.
        return ConnectionManagerHolder.INSTANCE;
    }

    /** Metric Sender that we will use to report metrics */
    private final MetricSender mMetricSender;

    /**
     * Private constructor, see #getInstance()
     *
     * @param poolSize maximum number of threads allowed to handle tasks
     */
    private ConnectionManager(int poolSize) {
        // At most 5 threads establish connections at once.
        super(poolSize);
        // Reads the application context when the singleton is created.
        mMetricSender = new MetricSenderProvider().get(MASHApplicationFactory.getInstance()
                .getApplicationContext());
    }

    /**
     * Helper for creating the connection initiation task
     *
     * @param uri to connect to
     * @param method for use in determining if a connection can be made
     * @param headers for the request
     * @return valid ConnectionTask
     * @throws ConnectionException if connection cannot be established
     */
    private ConnectionTask createTask(
            final Uri uri,
            final String method,
            final Map<String, String> headers)
            throws ConnectionException {

        // Unsupported requests are rejected before any logger or task is created.
        if (!canHandleRequest(uri, method)) {
            throw new ConnectionException("Cannot handle request");
        }

        ConnectionFactory factory = new GzipConnectionFactory();

        // The same logger goes to both the establisher and the task, so establishment, time-saved
        // and abandonment metrics share one logger per URI.
        MetricLogger metricLogger = newMetricLogger(uri);

        ConnectionEstablisher connectionEstablisher =
                new ConnectionEstablisher(factory, uri, headers, metricLogger);

        return new ConnectionTask(
                connectionEstablisher, metricLogger);
    }

    /**
     * Entry point for establishing connections
     *
     * @param uri to connect to
     * @param method for use in determining if a connection can be made
     * @param headers for the request
     * @return key for later retrieval of connection
     * @throws ConnectionException if connection cannot be established
     */
    public SchedulerKey start(
            final Uri uri,
            final String method,
            final Map<String, String> headers) throws ConnectionException {

        return start(createTask(uri, method, headers));
    }

    /**
     * Retrieve an established HTTP URL connection.
     *
     * @param key for retrieving open connection
     * @return open HTTP URL Connection
     * @throws ConnectionException if it cannot be established
     */
    public EstablishedHttpURLConnection getConnection(
            final SchedulerKey key) throws ConnectionException {

        EstablishedHttpURLConnection conn = null;
        try {
            // May block until the connection is established. Interruption and execution failure
            // both become a ConnectionException; the cause is only logged.
            conn = getResult(key);
        } catch (InterruptedException ie) {
            Log.e(TAG, "Interrupted getting stream", ie);
            throw new ConnectionException("Unable to establish connection");
        } catch (ExecutionException e) {
            Log.e(TAG, "Execution exception getting stream", e);
            throw new ConnectionException("Unable to establish connection");
        }
        return conn;
    }

    /**
     * Method to create a new instance of the metric logger
     *
     * @param uri of the connection
     * @return valid MetricLogger instance
     */
    public MetricLogger newMetricLogger(final Uri uri) {
        return new ConnectionMetricLogger(uri, mMetricSender, null);
    }

    /**
     * Helper method to determine if the given request can legally be made
     *
     * Currently only supports API >= 21 and SSL only. For GET requests only.
     *
     * @param uri to connect to
     * @param method for use in determining if a connection can be made
     * @return true if valid
     */
    public static boolean canHandleRequest(final Uri uri, final String method) {

        final boolean secureConn = MASHUtil.isSecureConnection(uri);
        // The comparison is case-sensitive and returns false for a null method, so "get" or null
        // is rejected.
        final boolean compatibleMethod = "GET".equals(method);

        boolean ret = false;
        // Below API 21 this always returns false, whatever the URI and method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ret = secureConn && compatibleMethod;
        }
        return ret;
    }

}
