/*
 * Turns a reference marker into a non-anonymous clickstream event and hands it to
 * MetricsDcmWrapper. logRefMarker returns early for an empty marker or when app config disables
 * posting, and otherwise rewrites the marker into a tag. createClickStreamMetricEvent then fills
 * the event with the session and customer IDs, a counter of 1 keyed by the tag, optional usage
 * info with the Prime flag, a ref-override data point and the user agent from DcmUtil. A single
 * shared instance is created lazily by getInstance.
 */
package com.amazon.mShop.metrics.dcm;

import android.util.Log;

import com.amazon.client.metrics.thirdparty.ClickStreamMetricsEvent;
import com.amazon.client.metrics.thirdparty.DataPoint;
import com.amazon.client.metrics.thirdparty.DataPointType;
import com.amazon.client.metrics.thirdparty.MetricsException;
import com.amazon.client.metrics.thirdparty.Priority;
import com.amazon.client.metrics.thirdparty.clickstream.UsageInfo;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.net.RefMarkerObserver;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.sso.DirectedIdProvider;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.util.Util;

/**
 * Records reference markers (refTags) as clickstream metric events.
 */
public class RefMarkerMetricsRecorder {

    private static final String TAG = RefMarkerMetricsRecorder.class.getSimpleName();

    private static final boolean DEBUG = DebugSettings.DEBUG_ENABLED;

    public static RefMarkerMetricsRecorder instance;

    protected RefMarkerMetricsRecorder() {
    }

    /**
     * Log a refMarker action.
     * 
     * @param refMarker
     *            The reference marker to fire.
     */
    @Deprecated
    public void logRefMarker(String refMarker) {
        // Delegates straight to RefMarkerObserver, skipping the config check and event building
        // done by the two-argument overload.
        RefMarkerObserver.logRefMarker(refMarker);
    }

    /**
     * Log a refMarker action.
     *
     * @param refMarker
     *            The reference marker to fire.
     * @param usageInfo
     *            UsageInfo to pass to the clickstream event
     */
    public void logRefMarker(String refMarker, UsageInfo usageInfo) {
        if (Util.isEmpty(refMarker) || !ConfigUtils.isEnabledForApp(
                AndroidPlatform.getInstance().getApplicationContext(), R.bool.config_postRefMarker)) {
            return;
        }

        String refTag = buildRefMarker(refMarker);

        if (DEBUG) {
            Log.d(TAG, "refTag: " + refTag);
        }
        ClickStreamMetricsEvent streamMetricsEvent = createClickStreamMetricEvent(refTag, usageInfo);

        // Logged at the priority reserved for non-anonymous metrics, matching setAnonymous(false)
        // on the event.
        MetricsDcmWrapper.getInstance().logMetricEvent(streamMetricsEvent, Priority.RESERVED_FOR_NON_ANONYMOUS_METRICS);
    }

    public static RefMarkerMetricsRecorder getInstance() {
        if (instance == null) {
            instance = new RefMarkerMetricsRecorder();
        }
        return instance;
    }

    /**
     * Adds the reference marker to the event as a "ref-override" data point.
     * 
     * @param clickStreamMetricsEvent
     * @param refMarker
     */
    private void addDataPoint(ClickStreamMetricsEvent clickStreamMetricsEvent, String refMarker) {
        if (!Util.isEmpty(refMarker)) {
            // The data point carries the marker with count 1 and type CK; an empty marker adds
            // nothing, and a MetricsException is logged rather than thrown.
            DataPoint dataPoint = new DataPoint("ref-override", refMarker, 1, DataPointType.CK);
            try {
                clickStreamMetricsEvent.addDataPoint(dataPoint);
            }
            catch (MetricsException e) {
                Log.e(TAG, "error", e);
            }
        }
    }

    /**
     * Builds the refTag: "msh_" + platform prefix + refMarker, unless the
     * refMarker contains a ':' switch.
     * 
     * @param refMarker
     * @return the refTag
     */
    private String buildRefMarker(String refMarker) {
        // if a switch is found, replace its first ':' with '_' and do NOT
        // append the configuration prefix

        String[] splitparts = refMarker.split(":");

        // An inner ':' makes split return more than one part, so a:b becomes a_b with no prefix,
        // and only the first ':' is replaced, so a:b:c becomes a_b:c. A trailing ':' alone, as in
        // a:, splits to a single part and takes the prefix path.
        if (splitparts.length > 1) {
            String switchRefTag = refMarker.replaceFirst(":", "_");
            return switchRefTag;
        }

        String clsPlatform = ConfigUtils.getStringForApp(AndroidPlatform.getInstance().getApplicationContext(),
                R.string.config_refmarker_platform_specific_prefix);

        if (DEBUG) {
            Log.d(TAG, "msh" + "_" + clsPlatform + " featureImpression : "
                    + refMarker + "string.config_refmarker: " + R.string.config_refmarker_platform_specific_prefix);
        }
        // No separator is added between the prefix and the marker, so prefix X with marker home
        // gives msh_Xhome.
        return "msh" + "_" + clsPlatform + refMarker;
    }

    public ClickStreamMetricsEvent createClickStreamMetricEvent(String refMarker, UsageInfo usageInfo) {
        final ClickStreamMetricsEvent clickStreamMetricsEvent = MetricsDcmWrapper.getInstance()
                .createClickStreamMetricEvent("ReftagMetrics");

        clickStreamMetricsEvent.setAnonymous(false);
        setNonAnonymousIds(clickStreamMetricsEvent);
        // The tag itself is the counter name and is incremented once.
        clickStreamMetricsEvent.incrementCounter(refMarker, 1.0);

        setUsageInfo(clickStreamMetricsEvent, usageInfo);
        // Receives the same already-built tag, so that string appears as both the counter name and
        // the ref-override value.
        addDataPoint(clickStreamMetricsEvent, refMarker);
        setUserAgent(clickStreamMetricsEvent);

        return clickStreamMetricsEvent;
    }

    private void setNonAnonymousIds(ClickStreamMetricsEvent clickStreamMetricsEvent) {
        final String sessionId = CookieBridge.getCurrentSessionId();
        final String customerId = DirectedIdProvider.getCachedDirectedId(
                AndroidPlatform.getInstance().getApplicationContext());

        // The session ID is always set, while the customer ID is set only when the cached directed
        // ID is non-empty, so an event can lack a customer ID.
        clickStreamMetricsEvent.setNonAnonymousSessionId(sessionId);

        if (!Util.isEmpty(customerId)) {
            clickStreamMetricsEvent.setNonAnonymousCustomerId(customerId);
        }
    }

    private void setPrimeCustomer(UsageInfo usageInfo) {
        // With no current user, the Prime flag keeps whatever value the caller set on usageInfo.
        if (User.getUser() != null) {
            usageInfo.setIsPrimeCustomer(User.getUser().isPrime());
        }
    }

    private void setUsageInfo(ClickStreamMetricsEvent clickStreamMetricsEvent, UsageInfo usageInfo) {
        // A null usageInfo skips both the Prime flag and attaching usage info to the event.
        if (usageInfo != null) {
            setPrimeCustomer(usageInfo);
            clickStreamMetricsEvent.setUsageInfo(usageInfo);
        }
    }

    private void setUserAgent(ClickStreamMetricsEvent clickstreamEvent) {
        clickstreamEvent.setClickstreamUserAgent(DcmUtil.getUserAgent());
    }
}
