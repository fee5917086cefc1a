/*
 * Builder-style package for a MASH web view request. get() starts an empty package, and each
 * with-method sets one field and returns the same instance typed as this subclass, so one chain
 * can mix base and MASH setters. Handlers read the fields back through the getters, and fields
 * never set stay null.
 */
package com.amazon.mobile.mash.handlers;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.metrics.MetricSender;
import com.amazon.mobile.mash.scheduling.SchedulerKey;

/**
 * A request of a MASH web view, with its resource request, the metric sender, and the key of a
 * connection started for it ahead of time.
 */
public class UrlMASHWebviewPackage extends UrlWebviewPackage {
    private MetricSender mMetricSender;
    private WebResourceRequest mWebResourceRequest;
    private SchedulerKey mConnectionKey;

    /**
     * Protected, so instances come from get() or from subclasses.
     */
    protected UrlMASHWebviewPackage() {
    }

    public static UrlMASHWebviewPackage get() {
        return new UrlMASHWebviewPackage();
    }

    @Override
    public UrlMASHWebviewPackage withUrl(String url) {
        // Overridden only to narrow the return type, so withUrl can be followed by MASH-only
        // setters in the same chain.
        super.withUrl(url);
        return this;
    }

    public UrlMASHWebviewPackage withMASHWebview(MASHWebView webview) {
        super.withWebview(webview);
        return this;
    }

    public UrlMASHWebviewPackage withMetricSender(MetricSender metricSender) {
        mMetricSender = metricSender;
        return this;
    }

    public UrlMASHWebviewPackage withWebResourceRequest(WebResourceRequest request) {
        mWebResourceRequest = request;
        // The URL is taken from the resource request, so this replaces any earlier withUrl; a null
        // request fails here on getUrl.
        return withUrl(request.getUrl().toString());
    }

    public UrlMASHWebviewPackage withConnectionKey(SchedulerKey connectionKey) {
        mConnectionKey = connectionKey;
        return this;
    }

    public MASHWebView getMASHWebview() {
        final WebView webview = getWebview();
        // The web view is stored by the base class as a plain WebView. One that is not a
        // MASHWebView, such as one set through withWebview, yields null here instead of a cast
        // error.
        return webview instanceof MASHWebView ? (MASHWebView) webview : null;
    }

    public MetricSender getMetricSender() {
        return mMetricSender;
    }

    public WebResourceRequest getWebResourceRequest() {
        return mWebResourceRequest;
    }

    public SchedulerKey getConnectionKey() {
        return mConnectionKey;
    }
}
