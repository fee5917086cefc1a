package com.amazon.mShop.alexa.ssnap;

import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mobile.ssnap.api.Dispatcher;
import com.amazon.mobile.ssnap.api.LaunchManager;
import com.amazon.mobile.ssnap.api.SsnapService;

/**
 * Alexa's way to the app's SSNAP (React Native) service: whether it can run, its event dispatcher and the launch
 * manager of its features.
 */
public class SsnapHelper {
    static final String SSNAP_UNAVAILABLE_METRIC = "AlexaSsnapUnavailable";

    private final SsnapService mSsnapService;
    private final MShopMetricsRecorder mMetricsRecorder;

    public SsnapHelper(final SsnapService ssnapService, final MShopMetricsRecorder metricsRecorder) {
        mSsnapService = ssnapService;
        mMetricsRecorder = metricsRecorder;
    }

    /**
     * Callers check this before they use the dispatcher or the launch manager; a no is counted.
     */
    public boolean isSsnapAvailable() {
        final boolean available = mSsnapService.isAvailable();
        if (!available) {
            mMetricsRecorder.record(new EventMetric(SSNAP_UNAVAILABLE_METRIC));
        }
        return available;
    }

    public Dispatcher getDispatcher() {
        return mSsnapService.getDispatcher();
    }

    public LaunchManager getLaunchManager() {
        return mSsnapService.getLaunchManager();
    }
}
