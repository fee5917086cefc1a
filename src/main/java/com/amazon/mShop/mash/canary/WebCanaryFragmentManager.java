package com.amazon.mShop.mash.canary;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.canary.api.CanaryPage;
import com.amazon.mShop.canary.api.CanaryPageLoadListener;
import com.amazon.mShop.canary.api.CanaryRequest;
import com.amazon.mShop.metrics.MetricsDcmWrapper;

/**
 * Puts the web canary of a request into its page: a {@link CanaryWebFragment} loading the request's source, in the
 * page's canary container. One canary runs at a time: while the page's canary is still loading, a new request is
 * dropped and counted.
 */
class WebCanaryFragmentManager {
    private static final String TAG = WebCanaryFragmentManager.class.getSimpleName();
    static final String FRAGMENT_TAG = "WebCanaryFragment";
    static final String METRIC_NAME = "WebCanary";
    static final String COUNTER_PUSHED = "FragmentPushed";
    static final String COUNTER_DROPPED = "DroppedWhileLoading";

    private final CanaryRequest mCanaryRequest;
    private final CanaryPageLoadListener mCanaryPageLoadListener;
    private final MetricsDcmWrapper mMetrics;
    private final boolean mDebugEnabled;

    WebCanaryFragmentManager(CanaryRequest canaryRequest, CanaryPageLoadListener canaryPageLoadListener,
            MetricsDcmWrapper metrics, boolean debugEnabled) {
        mCanaryRequest = canaryRequest;
        mCanaryPageLoadListener = canaryPageLoadListener;
        mMetrics = metrics;
        mDebugEnabled = debugEnabled;
    }

    /**
     * @return whether the canary fragment was put into the page
     */
    boolean pushWebCanaryFragment() {
        final CanaryPage page = mCanaryRequest.getCanaryPage();
        final FragmentManager fragmentManager = page.getSupportFragmentManager();
        final Fragment current = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (current instanceof CanaryWebFragment && ((CanaryWebFragment) current).isLoading()) {
            logCounter(COUNTER_DROPPED);
            return false;
        }
        if (mDebugEnabled) {
            Log.d(TAG, "pushWebCanaryFragment " + mCanaryRequest.getExperimentId() + ","
                    + mCanaryRequest.getSource());
        }
        fragmentManager.beginTransaction()
                .replace(page.getCanaryViewContainerId(),
                        CanaryWebFragment.newInstance(mCanaryRequest.getSource(), mCanaryPageLoadListener),
                        FRAGMENT_TAG)
                .commitAllowingStateLoss();
        logCounter(COUNTER_PUSHED);
        return true;
    }

    private void logCounter(String counter) {
        final MetricEvent event = mMetrics.createMetricEvent(METRIC_NAME);
        event.addCounter(counter, 1.0);
        mMetrics.logMetricEvent(event);
    }
}
