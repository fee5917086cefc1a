/*
 * Records page-load metrics and tags each loaded page for CSM through a page load listener. When a
 * page starts, it triggers the AL/AA weblabs and counts their treatments. The app-level one is
 * triggered once per process and its treatment is kept in a static field. When a page loads in an
 * MShopWebView, it logs the gap between two click timestamps as timers. It then injects a
 * javascript snippet that writes the weblab and jumpstart state into the page's ue tags. Each
 * metric goes out as its own event under one metric source.
 */
package com.amazon.mShop.mash;

import android.text.TextUtils;
import android.webkit.WebView;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.amazon.mShop.rendering.FragmentTagsCache;
import com.amazon.mShop.rendering.MShopRenderingExperiments;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.web.MShopWebView;
import com.amazon.platform.extension.web.NoOpPageLoadListener;
import com.amazon.platform.extension.web.PageLoadEvent;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.service.ShopKitProvider;

/**
 * Android platform extension that receives a callback whenever a page is loaded.
 */
public class WebPageLoadListener extends NoOpPageLoadListener {
    private static final String TAG = WebPageLoadListener.class.getSimpleName();
    /**
     * Every counter and timer event here is created under this source name.
     */
    private static final String METRIC_SOURCE = "MShopNativeLatency";

    private static final String USER_ACTION_TIME_SMALLER  = "UserActionTimeSmaller";
    private static final String USER_ACTION_TIME_GREATER  = "UserActionTimeGreater";

    /** To do AL/AA tests on native shell level*/
    private static String sAlAppWeblabTreatment = null;

    /**
     * Triggers the AL/AA weblabs (the app one only once) and logs their treatments.
     *
     * @param event Page load event
     */
    @Override
    public void onPageStarted(final PageLoadEvent event) {
        // The null check makes the app weblab trigger and count once, but it repeats on later
        // pages while the stored treatment is still null.
        if (sAlAppWeblabTreatment == null) {
            sAlAppWeblabTreatment = Weblabs.getWeblab(R.id.MSF_AL_AA_APP).triggerAndGetTreatment();
            logCounterMetric("msf_al_aa_app", sAlAppWeblabTreatment);
        }
        // The page weblab, unlike the app one, is triggered and counted on every page start.
        String aaPageTreatment = Weblabs.getWeblab(R.id.MSF_AL_AA_PAGE).triggerAndGetTreatment();
        logCounterMetric("msf_al_aa_page", aaPageTreatment);
    }

    /**
     * Logs user action timing metrics and adds a javascript snippet at the end of page load
     * that tags the page for CSM.
     *
     * @param event Page load event
     */
    @Override
    public void onPageLoaded(final PageLoadEvent event) {
        try {
            final WebView webView = event.getView();
            // Only MShopWebView carries the click timestamps used below, so other views produce no
            // metrics or tags.
            if (!(webView instanceof MShopWebView)) {
                return;
            }

            MShopWebView mShopWebView = (MShopWebView) webView;
            final long timeDiff = mShopWebView.superRealClickTime() - mShopWebView.getUserActionTime();

            String metricNameSting;
            // A positive difference means the user action time is earlier. For example, a
            // super-real click at 1500 and a user action at 1200 give 300, logged as
            // UserActionTimeSmaller 300. A zero or negative difference goes to
            // UserActionTimeGreater, and the absolute value is logged in both cases.
            if (timeDiff > 0) {
                metricNameSting = USER_ACTION_TIME_SMALLER;
            } else {
                metricNameSting = USER_ACTION_TIME_GREATER;
            }
            logTimerMetric(metricNameSting, Math.abs(timeDiff));

            DebugUtil.Log.d(TAG, "onPageLoaded()");
            final String url = webView.getUrl();

            // Only URLs starting with http, which covers https, get the CSM snippet; an empty or
            // null URL and other schemes are skipped.
            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                webView.loadUrl(createCSMUrl());
            }
            // Logs the same duration again, suffixed with the page type, e.g.
            // UserActionTimeSmaller-DetailPage. It uses the event URL, while the http check above
            // used the view's URL.
            logTimerMetric(metricNameSting + "-" + PageTypeHelper.getPageType(event.getUrl()), Math.abs(timeDiff));
        } catch (Exception e) {
            // Any failure becomes a counter named after the exception class, e.g.
            // exception-java.lang.NullPointerException. Steps after the failing one, such as the
            // page-type timer, are then skipped.
            logCounterMetric("exception", e.getClass().getName());
        }
    }

    /**
     * Creates a javascript snippet that tags the page with the navigation, jumpstart
     * and AL/AA weblab parameters.
     *
     * @return Javascript snippet to be included in the html
     */
    private String createCSMUrl() {
        boolean isShopKitJumpStart = ShopKitProvider.getService(NavigationService.class).isEnabled();
        boolean isJumpstartEnabled = MShopRenderingExperiments.isJumpStartExperimentEnabled();
        int totalTags = 0;
        // With jumpstart off, the tag uses cache size 0 and C, for example msf_js_false_cs_0_bj_C.
        String jumpStartPerf = "C";
        if (isJumpstartEnabled) {
            totalTags = FragmentTagsCache.getInstance().getMaxCacheSize();
            jumpStartPerf = Weblabs.getWeblab(R.id.BLANK_JANK_REDUCTION).getTreatment();
        }

        // Reads without triggering, since onPageStarted already triggered this weblab for the
        // page.
        String aaPageTreatment = Weblabs.getWeblab(R.id.MSF_AL_AA_PAGE).getTreatment();

        // Every ue.tag call sits behind the window.ue check, so pages without ue run nothing. If
        // the app treatment is still null, string concatenation writes null into its tag.
        String cxiCode = "javascript: if (window.ue && window.ue.tag) {"
                        + "window.ue.tag('native_latency_fix_true_cxi_"
                        + isShopKitJumpStart + "'); window.ue.tag('msf_js_"
                        + isJumpstartEnabled + "_cs_" + totalTags + "_bj_" + jumpStartPerf + "'); "
                        + "window.ue.tag('msf_al_aa_app_" + sAlAppWeblabTreatment + "'); "
                        + "window.ue.tag('msf_al_aa_page_" + aaPageTreatment + "'); "
                        + "window.ue.tag('cacheSourceNormal');  }";
        DebugUtil.Log.d(TAG, cxiCode);
        return cxiCode;
    }

    /**
     * Log counter metric
     * @param metricName metric name
     * @param metricValue metric value
     */
    void logCounterMetric(final String metricName, final String metricValue) {
        DebugUtil.Log.d(TAG, "logCounterMetric, " + metricName + ": " + metricValue);
        MetricsDcmWrapper dcmWrapper = MetricsDcmWrapper.getInstance();
        final MetricEvent awsMetricEvent = dcmWrapper.createMetricEvent(METRIC_SOURCE);
        // The counter name joins name and value, and each call adds exactly 1 in its own event.
        awsMetricEvent.addCounter(metricName + "-" + metricValue, 1.0);
        dcmWrapper.logMetricEvent(awsMetricEvent);
    }

    private void logTimerMetric(final String metricName, final long timerInMS) {
        DebugUtil.Log.d(TAG, "logTimerMetric, " + metricName + ": " + timerInMS);
        MetricsDcmWrapper dcmWrapper = MetricsDcmWrapper.getInstance();
        final MetricEvent awsMetricEvent = dcmWrapper.createMetricEvent(METRIC_SOURCE);
        // The timer keeps the given name as is, and the caller passes a non-negative duration in
        // milliseconds.
        awsMetricEvent.addTimer(metricName, timerInMS);
        dcmWrapper.logMetricEvent(awsMetricEvent);
    }
}
