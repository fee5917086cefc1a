package com.amazon.mShop.net;

import android.os.SystemClock;

import com.amazon.mShop.metrics.MetricsDcmWrapper;

/**
 * Times one network exchange of an object and logs the time as a timer metric: the event is named after the object,
 * the timer after the network type that the exchange ran on (NetInfo.getNetworkType()).
 */
public final class NetworkInfoMetricObserver {

    private final String mNetworkIdentifier;
    private long mStartTime;
    private boolean mFinished;

    private NetworkInfoMetricObserver(final String networkIdentifier) {
        mNetworkIdentifier = networkIdentifier;
    }

    /**
     * An observer for an exchange on the given network type.
     */
    public static NetworkInfoMetricObserver start(final String networkIdentifier) {
        return new NetworkInfoMetricObserver(networkIdentifier);
    }

    /**
     * Starts the timing of the named object's exchange.
     */
    public void startForObject(final String objectName) {
        mStartTime = SystemClock.elapsedRealtime();
        mFinished = false;
    }

    /**
     * Ends the timing and logs it under the named object's event.
     */
    public void completeForObject(final String objectName) {
        mFinished = true;
        MetricsDcmWrapper.getInstance().logTimerMetric(objectName, mNetworkIdentifier,
                SystemClock.elapsedRealtime() - mStartTime);
    }

    public boolean isFinished() {
        return mFinished;
    }
}
