/*
 * Records two metrics for an Alexa launch: a click-stream metric and an event metric. Both are
 * keyed by a ref marker that ends with the current screen-type label. The ref marker and page type
 * start from fixed defaults, and non-empty entries in the launch extras override them.
 */
package com.amazon.mShop.alexa.metrics;

import android.text.TextUtils;

import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.mShop.alexa.AlexaComponentProvider;
import com.amazon.mShop.alexa.api.AlexaService;
import com.amazon.mShop.alexa.metrics.primitives.ClickStreamMetric;
import com.amazon.mShop.alexa.screentypes.ScreenTypeService;
import com.amazon.mShop.alexa.user.AlexaUserService;

import java.util.Map;

public class AlexaRefMarkerReporter {

    private final MShopMetricsRecorder mMetricsRecorder;
    private final AlexaUserService mAlexaUserService;
    /**
     * Not set by the constructor; it is filled on first use from the component provider.
     */
    private ScreenTypeService mScreenTypeService;

    public AlexaRefMarkerReporter(MShopMetricsRecorder metricsRecorder,
                                   AlexaUserService alexaUserService) {
        mMetricsRecorder = metricsRecorder;
        mAlexaUserService = alexaUserService;
    }

    public void recordLaunchAlexaMetrics(Map<String, Object> extras) {
        String refMarker = "oth_ip";
        String pageType = AlexaRefMarkers.DEFAULT_ALEXA_PAGE_TYPE;

        if (extras != null) {
            // Values are cast to String, so a non-string entry under either key throws
            // ClassCastException. Empty strings keep the defaults.
            String pageTypeFromExtra = (String)extras.get(AlexaService.METRICS_EXTRA_PAGE_TYPE);
            String refMarkerFromExtra = (String)extras.get(AlexaService.METRICS_EXTRA_REFMARKER);

            if (!TextUtils.isEmpty(refMarkerFromExtra)) {
                refMarker = refMarkerFromExtra;
            }

            if (!TextUtils.isEmpty(pageTypeFromExtra)) {
                pageType = pageTypeFromExtra;
            }
        }

        // Example: with no extras and screen label L, the click-stream metric gets oth_ip_L with
        // page type AlexaPage, and the event metric is named msh_alx_anp_oth_ip_L.
        String refMarkerPostfix = getScreenTypeSuffix();
        String screenTypeSpecificRefMarker = refMarker + "_" + refMarkerPostfix;

        recordClickStreamMetric(screenTypeSpecificRefMarker, pageType);
        recordEventMetric(AlexaRefMarkers.ALEXA_PREFIX + screenTypeSpecificRefMarker);
    }

    private String getScreenTypeSuffix() {
        return obtainScreenTypeService().getScreenType().getLabel();
    }

    private ScreenTypeService obtainScreenTypeService() {
        if (mScreenTypeService == null) {
            mScreenTypeService = AlexaComponentProvider.getComponent().getScreenTypeService();
        }
        return mScreenTypeService;
    }

    private void recordClickStreamMetric(String refMarker, String pageType) {
        ClickStreamMetric clickStreamMetric = new ClickStreamMetric.Builder(mAlexaUserService, refMarker).setPageType(pageType).build();
        mMetricsRecorder.record(clickStreamMetric);
    }

    private void recordEventMetric(String refMarker) {
        EventMetric eventMetric = new EventMetric(refMarker);
        mMetricsRecorder.record(eventMetric);
    }
}
