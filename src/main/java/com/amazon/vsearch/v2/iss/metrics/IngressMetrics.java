/*
 * Builds metric events for camera ingress UI actions, and for counts and values passed in from
 * native code, and hands them to one A9VSMetricsHelper held by a per-process singleton. Each
 * public camera ingress method fills a page action template with the caller's sub-page string. It
 * then logs the result through logMetric under the fixed sub-page type "CameraIngress".
 * logCppMetric walks two native maps and logs one event per key through logMetricWithArgs, with
 * the count or value attached as an event argument.
 */
package com.amazon.vsearch.v2.iss.metrics;

import android.content.Context;
import android.text.TextUtils;

import com.a9.metrics.A9VSMetricEvent;
import com.a9.vs.mobile.library.impl.jni.MapOfStringToDouble;
import com.a9.vs.mobile.library.impl.jni.MapOfStringToUInt;
import com.a9.vs.mobile.library.impl.jni.VectorOfString;
import com.amazon.vsearch.metrics.MetricsProvider;
import com.amazon.vsearch.modes.metrics.A9VSMetricsHelper;

import java.util.HashMap;
import java.util.Map;

public class IngressMetrics {
    /**
     * Set on the first getInstance call. Later calls return it and ignore their context argument.
     */
    private static IngressMetrics mInstance;
    /**
     * A9VSMetricsHelper instance.
     */
    private final A9VSMetricsHelper mA9VSMetricsHelper;

    public class SubPageType {
        static final String CAMERAINGRESS = "CameraIngress";
    }

    public class PageAction {
        /**
         * Each template takes one %s, filled in by the caller. For example, "ISSInFocus" gives
         * "ISSInFocusProductSearchDisplayed".
         */
        static final String CAMERAINGRESS_CAMERAINGRESS_PRODUCTSEARCHDISPLAYED = "%sProductSearchDisplayed";
        static final String CAMERAINGRESS_CAMERAINGRESS_STYLEDISPLAYED = "%sStyleDisplayed";
        static final String CAMERAINGRESS_CAMERAINGRESS_PRODUCTSEARCHSELECTED = "%sProductSearchSelected";
        static final String CAMERAINGRESS_CAMERAINGRESS_STYLESELECTED = "%sStyleSelected";
        static final String CAMERAINGRESS_CAMERAINGRESS_CAMERADISPLAYED = "%sCameraDisplayed";
    }

    public class CameraIngress {
        public static final String CAMERAINGRESS_ISSINFOCUS = "ISSInFocus";
    }

    protected IngressMetrics(final Context context) {
        // The helper is built from the context passed to the first construction. Through
        // getInstance, that happens once per process.
        mA9VSMetricsHelper = A9VSMetricsHelper.init(context, new MetricsProvider());
    }

    /**
     * @return Initialized IngressMetrics instance
     */
    public static IngressMetrics getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new IngressMetrics(context);
        }
        return mInstance;
    }

        /* Camera Ingress button logging for in focus */

    public void logCameraIngressCameraDisplayed(String subPageType) {
        // Tracing "ISSInFocus": the action becomes "ISSInFocusCameraDisplayed", logged with
        // sub-page type "CameraIngress". The four methods below follow the same path with their
        // own templates.
        logMetric(String.format(PageAction.CAMERAINGRESS_CAMERAINGRESS_CAMERADISPLAYED, subPageType), SubPageType.CAMERAINGRESS);
    }

    public void logCameraIngressStyleSelected(String subPageType) {
        logMetric(String.format(PageAction.CAMERAINGRESS_CAMERAINGRESS_STYLESELECTED, subPageType), SubPageType.CAMERAINGRESS);
    }

    public void logCameraIngressProductSearchSelected(String subPageType) {
        logMetric(String.format(PageAction.CAMERAINGRESS_CAMERAINGRESS_PRODUCTSEARCHSELECTED, subPageType), SubPageType.CAMERAINGRESS);
    }

    public void logCameraIngressStyleDisplayed(String subPageType) {
        logMetric(String.format(PageAction.CAMERAINGRESS_CAMERAINGRESS_STYLEDISPLAYED, subPageType), SubPageType.CAMERAINGRESS);
    }

    public void logCameraIngressProductSearchDisplayed(String subPageType) {
        logMetric(String.format(PageAction.CAMERAINGRESS_CAMERAINGRESS_PRODUCTSEARCHDISPLAYED, subPageType), SubPageType.CAMERAINGRESS);
    }

    /**
     * Handler for logging Metrics passed from CPP native.
     */
    public void logCppMetric(MapOfStringToUInt elementCounts, MapOfStringToDouble elementValues, String subPageCode) {

        VectorOfString mapKeys;

        // The key vector is fetched once. The loop reads it by position up to the map size and
        // looks each key up again to get its count.
        mapKeys = MapOfStringToUInt.getKeysForIntMap(elementCounts);
        for (int i = 0; i < elementCounts.size(); i++) {
            String element = mapKeys.get(i);
            // The unsigned count is rendered with Long.toString, so a count of 3 is logged as the
            // string "3" under "mshop_entity_count".
            String value = Long.toString(elementCounts.get(element));
            // An empty ref marker makes logMetricWithArgs skip setDeeplinkRefmarker.
            String refMarker = "";

            Map<String, String> eventArgs = new HashMap<>();
            eventArgs.put("mshop_entity_count", value);

            // The map key itself becomes the action name, and subPageCode is used as the sub-page
            // type.
            logMetricWithArgs(element, subPageCode, eventArgs, refMarker);
        }

        // mapKeys is reused for the double map. Each value is logged under "mshop_entity_value"
        // through Double.toString, so 0.5 becomes "0.5".
        mapKeys = MapOfStringToDouble.getKeysForDoubleMap(elementValues);
        for (int i = 0; i < elementValues.size(); i++) {
            String quality = mapKeys.get(i);
            String value = Double.toString(elementValues.get(quality));
            String refMarker = "";

            Map<String, String> eventArgs = new HashMap<>();
            eventArgs.put("mshop_entity_value", value);

            logMetricWithArgs(quality, subPageCode, eventArgs, refMarker);
        }
    }


    protected void logMetric(String action, String subPageType) {
        // Passes false as the third argument, where logPMETOnlyMetric passes true. Apart from that
        // flag, the two methods are identical.
        A9VSMetricEvent a9VSMetricEvent = mA9VSMetricsHelper.getA9VSMetricEvent(action,
                subPageType, false);
        mA9VSMetricsHelper.logMetric(a9VSMetricEvent);
    }

    protected void logPMETOnlyMetric(String action, String subPageType) {
        A9VSMetricEvent a9VSMetricEvent = mA9VSMetricsHelper.getA9VSMetricEvent(action,
                subPageType, true);
        mA9VSMetricsHelper.logMetric(a9VSMetricEvent);
    }

    protected void logTimerMetric(String action, double elapsedTime) {
        // Uses an empty sub-page type and the same true flag as logPMETOnlyMetric.
        A9VSMetricEvent a9VSMetricEvent = mA9VSMetricsHelper.getA9VSMetricEvent(action,
                "", true);
        mA9VSMetricsHelper.logTimerMetricToPMET(a9VSMetricEvent, (System.currentTimeMillis() - elapsedTime));
    }

    /**
     * Method responsible for interacting with A9VSMetricsHelper object for logging a
     * metric with some optional metric arguments.
     *
     * @param action               pending action name.
     * @param subPageType          string representing subPageType.
     * @param eventArgs            map of name-value argument pairs to log.
     * @param deeplinkRefmarkerUrl deeplink refmarker to attach to the event, if not empty.
     */
    protected void logMetricWithArgs(String action, String subPageType,
                                     Map<String, String> eventArgs, String deeplinkRefmarkerUrl) {
        // If there is no helper, nothing is logged and no error is raised.
        if (mA9VSMetricsHelper != null) {
            final A9VSMetricEvent metricEvent = mA9VSMetricsHelper
                    .getA9VSMetricEvent(action, subPageType, false);
            // The refmarker is attached only when it is non-empty. logCppMetric always passes "",
            // so its events never carry one.
            if (!TextUtils.isEmpty(deeplinkRefmarkerUrl)) {
                metricEvent.setDeeplinkRefmarker(deeplinkRefmarkerUrl);
            }

            // A null or empty map uses the one-argument logMetric. Any entries switch to the
            // overload that also sends the arguments.
            if (eventArgs == null || (eventArgs != null && eventArgs.size() <= 0)) {
                mA9VSMetricsHelper.logMetric(metricEvent);
            } else {
                mA9VSMetricsHelper.logMetric(metricEvent, eventArgs);
            }

        }
    }
}
