package com.amazon.mobile.mash.connections;

import android.os.Looper;
import android.util.Log;

import com.amazon.mobile.mash.metrics.MetricLogger;
import com.amazon.mobile.mash.scheduling.AbandonableTask;

import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Proxy implementation for allowing easy logging of connection time.
 */
class ConnectionTask extends AbandonableTask<EstablishedHttpURLConnection> {

    /** Log tag */
    private static final String TAG = ConnectionTask.class.getSimpleName();

    /** Metric logger instance */
    private final MetricLogger mMetricLogger;

    /** Proxy object to log optimized time against */
    private final ConnectionEstablisher mConnectionEstablisher;

    /**
     * Constructor
     *
     * @param connEstablisher to proxy for initiation times
     * @param metricLogger for logging metrics
     */
    ConnectionTask(ConnectionEstablisher connEstablisher, MetricLogger metricLogger) {
        super(connEstablisher);
        this.mConnectionEstablisher = connEstablisher;
        this.mMetricLogger = metricLogger;
    }

    /**
     * Overriden implementation for logging optimized metrics
     *
     * {@inheritDoc}
     */
    @Override
    public EstablishedHttpURLConnection get() throws InterruptedException, ExecutionException {
        // Captured before waiting, so the metric measures how much earlier establishment started
        // than this request, not the wait. For example, a start at 1000 ms and a get at 1800 ms
        // logs 800.
        final Date consumptionDate = new Date();
        EstablishedHttpURLConnection ret = super.get();
        connectionEstablished(consumptionDate);
        return ret;
    }

    /**
     * Overriden implementation for logging optimized metrics.
     *
     * {@inheritDoc}
     */
    @Override
    public EstablishedHttpURLConnection get(
            long timeout,
            TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {

        final Date consumptionDate = new Date();
        EstablishedHttpURLConnection ret = super.get(timeout, unit);
        // Every successful get call logs TimeSaved again.
        connectionEstablished(consumptionDate);
        return ret;
    }

    /**
     * Logs the optimized metrics
     * @param consumptionDate time at which the connection was requested
     */
    private void connectionEstablished(final Date consumptionDate) {
        final long delta = consumptionDate.getTime() - mConnectionEstablisher.getStartTime().getTime();
        mMetricLogger.logMetric("TimeSaved", delta);
    }

    /**
     * {@inheritDoc}
     *
     * Also disconnects the connection, if one was present.
     */
    @Override
    protected void onCleanup() {
        // On the main thread, cleanup moves to a new thread because waiting for the connection may
        // block.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    runCleanup();
                }
            }).start();
        } else {
           runCleanup();
        }
    }

    /**
     * Logs the abandonment and disconnects; kept off the main thread to
     * prevent blocking it
     */
    private void runCleanup() {
        try {
            // Logged before waiting, so abandonment is recorded even if getting the connection
            // fails.
            mMetricLogger.logMetric("Abandoned");
            superGet().getConnection().disconnect();
        } catch (InterruptedException ie) {
            Log.e(TAG, "Interrupted waiting for stream", ie);
        } catch (ExecutionException e) {
            Log.e(TAG, "Execution exception waiting for stream", e);
        }
    }
}
