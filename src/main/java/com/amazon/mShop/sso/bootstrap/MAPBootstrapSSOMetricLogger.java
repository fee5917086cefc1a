/*
 * Records bootstrap-screen events, each as a one-count event under a single metric name. Each
 * public method picks a counter name and passes it to recordCounter, which creates, fills and logs
 * a new event through the shared metrics wrapper. No state is kept between calls.
 */
package com.amazon.mShop.sso.bootstrap;

import android.os.Bundle;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.metrics.MetricsDcmWrapper;

/**
 * Counts what happens on the single sign-on bootstrap screen: its showing, the user's choices and
 * the bootstrap and sign-in outcomes (errors by code).
 */
public class MAPBootstrapSSOMetricLogger {
    static final String METRIC_NAME = "MapBootstrapSSO";

    public void recordInterstitialImpression() {
        recordCounter("InterstitialImpression");
    }

    public void recordContinueButton() {
        recordCounter("ContinueButton");
    }

    public void recordDifferentAccountButton() {
        recordCounter("DifferentAccountButton");
    }

    public void recordConditionsOfUse() {
        recordCounter("ConditionsOfUse");
    }

    public void recordClickOnPrivacyNotice() {
        recordCounter("PrivacyNotice");
    }

    public void recordMapBootstrapInfoExpired() {
        recordCounter("BootstrapInfoExpired");
    }

    public void recordSuccess() {
        recordCounter("BootstrapSuccess");
    }

    /**
     * The code becomes part of the counter name, so each distinct error code gets its own counter;
     * for example, code 3 is counted as "BootstrapError:3".
     */
    public void recordErrorCode(final int errorCode, final Bundle errorBundle) {
        recordCounter("BootstrapError:" + errorCode);
    }

    public void recordInterstitialSignINSuccess() {
        recordCounter("SignInSuccess");
    }

    /**
     * Uses the same scheme as bootstrap errors: error code 3 is counted as "SignInFailure:3".
     */
    public void recordInterstitialSignINFailure(final int errorCode, final Bundle errorBundle) {
        recordCounter("SignInFailure:" + errorCode);
    }

    void recordCounter(final String counter) {
        final MetricEvent metricEvent = MetricsDcmWrapper.getInstance().createMetricEvent(METRIC_NAME);
        metricEvent.addCounter(counter, 1.0);
        MetricsDcmWrapper.getInstance().logMetricEvent(metricEvent);
    }
}
