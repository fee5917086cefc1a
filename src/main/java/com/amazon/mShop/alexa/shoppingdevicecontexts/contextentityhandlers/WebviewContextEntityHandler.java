/*
 * Builds a webview entity from the URL that WebviewResolver reports, or returns null when no
 * usable URL is available. prepareDeviceContextEntity asks the resolver and validates the URL
 * through isValidWebviewUrl. It then records either a webview or a non-webview page event.
 * Validation also records the URL length, plus an extra event when the URL is too long.
 */
package com.amazon.mShop.alexa.shoppingdevicecontexts.contextentityhandlers;

import com.amazon.alexa.mobile.android.devicecontextentities.WebviewContextEntity;
import com.amazon.alexa.sdk.metrics.MetricsRecorder;
import com.amazon.alexa.sdk.metrics.primitives.DurationMetric;
import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.mShop.alexa.voicefiltering.WebviewResolver;
import com.google.common.base.Preconditions;

import org.apache.commons.lang3.StringUtils;

/**
 * Handler for the Web View Context
 */
public class WebviewContextEntityHandler extends ContextEntityHandler {
    /**
     * Inclusive upper bound: a 2048-character URL passes, while a 2049-character one is rejected.
     */
    private static final int WEBVIEW_URL_LENGTH_LIMIT = 2048;

    private WebviewResolver mWebviewResolver;
    private MetricsRecorder mMetricsRecorder;

    public WebviewContextEntityHandler(WebviewResolver webviewResolver, MetricsRecorder metricsRecorder) {
        mWebviewResolver = Preconditions.checkNotNull(webviewResolver);
        mMetricsRecorder = Preconditions.checkNotNull(metricsRecorder);
    }

    @Override
    public Boolean shouldHandle() {
        // Always include the WebviewContextEntity in the ContextState regardless of its value.
        return true;
    }

    @Override
    public WebviewContextEntity prepareDeviceContextEntity() {
        String webviewUrl = mWebviewResolver.getWebviewUrl();

        // Both blank and overlong URLs fall into this branch, so the non-webview event counts
        // either cause.
        if (!isValidWebviewUrl(webviewUrl)) {
            mMetricsRecorder.record(new EventMetric("VoiceFilteringNonWebviewPageContext"));
            return null;
        }

        mMetricsRecorder.record(new EventMetric("VoiceFilteringWebviewPageContext"));
        return new WebviewContextEntity(webviewUrl);
    }

    private boolean isValidWebviewUrl(final String webviewUrl) {
        // Blank URLs are rejected before the length metric is recorded, so that metric only ever
        // sees non-blank URLs.
        if (StringUtils.isBlank(webviewUrl)) {
            return false;
        }

        // The value passed to this duration metric is the character count, not a time, for example
        // 120 for a 120-character URL.
        mMetricsRecorder.record(new DurationMetric("VoiceFilteringWebviewContextUrlLength", StringUtils.length(webviewUrl)));
        if (StringUtils.length(webviewUrl) > WEBVIEW_URL_LENGTH_LIMIT) {
            mMetricsRecorder.record(new EventMetric("VoiceFilteringInvalidUrlLengthNonWebviewPageContext"));
            return false;
        }

        return true;
    }
}
