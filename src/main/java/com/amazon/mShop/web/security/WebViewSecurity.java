package com.amazon.mShop.web.security;

import android.net.Uri;
import android.webkit.WebView;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.metrics.MetricsDcmWrapper;

/**
 * Keeps the app's web views on secure connections: a plain http page is not loaded over a secure
 * one.
 */
public final class WebViewSecurity {
    private static final String METRIC_NAME = "WebViewSecurity";

    private WebViewSecurity() {
    }

    /**
     * @return true if the web view, which shows a secure (https) page, must not load the plain
     *         http URL
     */
    public static boolean shouldBlockWebViewLoading(WebView webView, String url) {
        if (url == null || !"http".equalsIgnoreCase(Uri.parse(url).getScheme())) {
            return false;
        }
        final String currentUrl = webView == null ? null : webView.getUrl();
        return currentUrl != null && "https".equalsIgnoreCase(Uri.parse(currentUrl).getScheme());
    }

    /**
     * Counts a move between a secure and a plain http URL.
     *
     * @param fromUrl the URL the web view was on (or the secure one it was moved to)
     * @param toUrl the other URL
     * @param blocked whether the load was blocked
     * @param reason the kind of move, e.g. "httpsToHttpRedirects"
     */
    public static void logMetricsForHTTPRequest(String fromUrl, String toUrl, boolean blocked,
            String reason) {
        final MetricEvent event = MetricsDcmWrapper.getInstance().createMetricEvent(METRIC_NAME);
        event.addCounter(reason + (blocked ? ":blocked" : ":allowed"), 1.0);
        final Uri to = toUrl == null ? null : Uri.parse(toUrl);
        if (to != null && to.getHost() != null) {
            event.addString("host", to.getHost());
        }
        if (fromUrl != null) {
            event.addString("fromScheme", String.valueOf(Uri.parse(fromUrl).getScheme()));
        }
        MetricsDcmWrapper.getInstance().logMetricEvent(event);
    }
}
