/*
 * After each page load, when a weblab treatment is active, injects a script into the loaded view
 * that makes navigator.geolocation.getCurrentPosition throw, and records how long the injection
 * call took.
 */
package com.amazon.mShop.location;

import com.amazon.mShop.actionBar.AppChromeMetricsLogger;
import com.amazon.platform.extension.web.NoOpPageLoadListener;
import com.amazon.platform.extension.web.PageLoadEvent;
import com.amazon.platform.extension.weblab.Weblabs;

/**
 * A page listener that injects a JavaScript snippet upon page load finished, which in turn blocks the web
 * API calling navigator.geolocation.getCurrentPosition().
 */
public class LocationServicePageLoadListener extends NoOpPageLoadListener {
    /**
     * Replaces getCurrentPosition on the geolocation prototype, so any call from the page throws
     * an error.
     */
    private static final String BLOCKING_SCRIPT = "javascript:" +
            "var orig=navigator.geolocation.__proto__.getCurrentPosition;" +
            "navigator.geolocation.__proto__.getCurrentPosition=function(){" +
            "throw new Error('[Blocked Web API] Calling navigator.geolocation.getCurrentPosition is not allowed. " +
            "Please use mShop Location Service instead. https://docs.example/location-service/');" +
            "};";
    private static final String TIMER_METRIC = "geolocationBlockingScriptEvalLatency";
    @Override
    public void onPageLoaded(PageLoadEvent pageLoadEvent) {
        // Injects only for treatment T1, compared case-insensitively.
        if ("T1".equalsIgnoreCase(Weblabs.getWeblab(com.amazon.mShop.chrome.R.id.APPX_ANDROID_GEOLOCATION_BLOCKING)
                .triggerAndGetTreatment())) {
            // Measures wall-clock milliseconds around the loadUrl call and records them under
            // TIMER_METRIC.
            long start = System.currentTimeMillis();
            pageLoadEvent.getView().loadUrl(BLOCKING_SCRIPT);
            AppChromeMetricsLogger.getInstance().logTimerMetric(TIMER_METRIC, System.currentTimeMillis() - start);
        }
    }
}
