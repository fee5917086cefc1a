package com.amazon.mShop.trendingsearches.metrics;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.client.metrics.thirdparty.NullMetricsFactory;
import com.amazon.mShop.metrics.dcm.RefMarkerMetricsRecorder;
import com.amazon.mShop.trendingsearches.TSUtils;

/**
 * Models a Logger class to log metrics through TSEventTimers.
 * This Logger also takes care of performing the lazy instantiating of the underlying TSEventTimers.
 */
public class TSMetricsLogger implements TSLogger {

    protected TSEventTimer featureTimer;
    protected TSEventTimer requestTimer;
    protected MetricsFactory metricsFactory;

    public TSMetricsLogger(Context context) {
        try {
            // The system service is tried first, then the shared factory; any exception yields a
            // NullMetricsFactory, so metricsFactory is never left null by an exception.
            this.metricsFactory = (MetricsFactory) context.getSystemService("com.amazon.client.metrics.api");
            if (metricsFactory == null) {
                metricsFactory = AndroidMetricsFactoryImpl.getInstance(context);
            }
        } catch (Exception e) {
            metricsFactory = new NullMetricsFactory();
        }
    }

    @Override
    public void featureRequested() {
        // Feature has been requested but not yet ready  for use.
        this.featureTimer = new TSEventTimer(metricsFactory, MetricName.FeatureLatency.name());
        featureTimer.start();
    }

    @Override
    public void requestStarted() {
        // Populating the feature requires a web request - this has started
        this.requestTimer = new TSEventTimer(metricsFactory, MetricName.RequestLatency.name());
        requestTimer.start();
    }

    @Override
    public void requestCompleted() {
        // Populating the feature requires a web request - this has completed and successfully
        if (this.requestTimer == null) {
            return;
        }
        this.requestTimer.stop();
        // Cleared so a second completion can't record the same event again.
        this.requestTimer = null;
    }

    @Override
    public void featureReady() {
        // Feature ready and is available for use.
        if (this.featureTimer == null) {
            return;
        }
        // Stopped and cleared so only the first ready signal after a request is recorded.
        this.featureTimer.stop();
        this.featureTimer = null;
    }

    /**
     * Request failed - log the refmarker for the given key
     * @param errorMessage the key used to look up the refmarker
     */
    @Override
    public void requestFailed(String errorMessage) {
        // The argument is used as the refmarker lookup key, not as a suffix.
        logRefMarkerForKey(errorMessage);
    }

    // logs a refmarker directly
    private void logRefMarker(String refmarker) {
        // Empty values and "tren_src_unknown", in any letter case, are never logged.
        if (TextUtils.isEmpty(refmarker) || "tren_src_unknown".equalsIgnoreCase(refmarker)) {
            return;
        }
        RefMarkerMetricsRecorder.getInstance().logRefMarker(refmarker);
    }

    // logs the refmarker for a key with a suffix
    private void logRefMarkerForKeyWithSuffix(String refmarkerKey, String errorMessage) {
        if(!TextUtils.isEmpty(refmarkerKey)) {
            String defaultRefmarker = TSUtils.getRefMarkerForKey(refmarkerKey);
            if(!TextUtils.isEmpty(defaultRefmarker) && !"tren_src_unknown".equalsIgnoreCase(defaultRefmarker)) {
                // A null suffix becomes empty; e.g. mapped "abc" plus suffix "_x" logs "abc_x".
                String refMarkerSuffix = errorMessage == null ? "" : errorMessage;
                defaultRefmarker = defaultRefmarker + refMarkerSuffix;
                logRefMarker(defaultRefmarker);
            }
        }
    }

    // logs the refmarker for the given key, without a suffix
    private void logRefMarkerForKey(String errorMessage) {
        String refMarkerSuffix = "";
        // Empty suffix, so the logged refmarker is exactly the value mapped to the key.
        logRefMarkerForKeyWithSuffix(errorMessage, refMarkerSuffix);
    }
}
