/*
 * Turns WebView callbacks for one canary page into listener events and metrics. Page start and
 * finish drive onPageStarted and onPageLoaded, errors become onPageError, and resource loads feed
 * the CSM tracker. The finish handler also asks the page for its next-hop protocol, which comes
 * back through setNextHopProtocol. mMetricsState is a two-bit mask, 0x1 for CSM and 0x2 for
 * protocol, and onAllMetricsRecorded fires once both bits are set.
 */
package com.amazon.mShop.mash.canary;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.amazon.mShop.canary.api.CanaryPageLoadListener;
import com.amazon.mShop.mash.WebViewUtils;

/**
 * Implement WebViewClient callbacks to fetch the canary load metrics. This class will also initiate
 * the Javascript interface function that will get called once web-content sends next-hop-protocol
 * information.
 * Other information such as canary total-load-time and CSM latency data are obtained from various
 * webView callback functions.
 */
public class CanaryWebViewClient extends WebViewClient {
    private static final String TAG = CanaryWebViewClient.class.getSimpleName();

    private final CanaryPageLoadListener mCanaryPageLoadListener;
    private final CSMLatencyMetricsTracker mCsmLatencyMetricsTracker;
    private WebView mCanaryWebView;
    private boolean mIsPageLoadFinished;
    private int mMetricsState;

    /**
     * Taking the tracker as a parameter lets a different tracker be supplied; the two-argument
     * constructor builds the default one from the same listener.
     */
    CanaryWebViewClient(CanaryPageLoadListener canaryPageLoadListener, WebView canaryWebView,
            CSMLatencyMetricsTracker csmLatencyMetricsTracker) {
        mMetricsState = 0x0;
        mCanaryPageLoadListener = canaryPageLoadListener;
        mCsmLatencyMetricsTracker = csmLatencyMetricsTracker;
        mCanaryWebView = canaryWebView;
    }

    CanaryWebViewClient(CanaryPageLoadListener canaryPageLoadListener, WebView canaryWebView) {
        this(canaryPageLoadListener, canaryWebView,new CSMLatencyMetricsTracker(canaryPageLoadListener));
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Start and finish handling ignore about:blank loads, so they neither reset state nor
        // report a page.
        if (!"about:blank".equals(url)) {
            mIsPageLoadFinished = false;
            // Clearing the mask on each real page start keeps bits from an earlier page from
            // completing the check for the next one.
            mMetricsState = 0x0;
            mCanaryPageLoadListener.onPageStarted(url);
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!"about:blank".equals(url)) {
            mCanaryPageLoadListener.logMetrics(url, "webViewVersion", WebViewUtils.getWebViewVersion());
            // Runs script in the page that calls back setNextHopProtocol through the
            // "web_canary_client" interface, so bit 0x2 arrives after this callback returns.
            CanaryJavaScriptClient.requestNextHopProtocol(view);
            mCanaryPageLoadListener.onPageLoaded(url);
            mIsPageLoadFinished = true;
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        String url = request.getUrl().toString();
        mCanaryPageLoadListener.onPageError(url, "Error");
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The base WebViewClient handling cancels the load, and the listener is then told of an
        // "SSLError" for the certificate's URL.
        super.onReceivedSslError(view, handler, error);
        String url = error.getUrl();
        mCanaryPageLoadListener.onPageError(url, "SSLError");
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        String url = request.getUrl().toString();
        mCanaryPageLoadListener.onPageError(url, "HttpError");
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        // CSM latency data arrives as a loaded resource URL.
        if(mCsmLatencyMetricsTracker.onLoadResource(view.getUrl(), url)) {
            mMetricsState =  mMetricsState | 0x1;
            fireMetricsRecordedEvent();
        }
    }

    void setNextHopProtocol(final String nextHopProtocol) {
        String logValue = nextHopProtocol;
        // A null or empty value is reported as "NOT_AVAILABLE", and every value is upper-cased, so
        // "h2" is logged as "H2".
        if (TextUtils.isEmpty(nextHopProtocol)) {
            logValue = "NOT_AVAILABLE";
        }
        final String protocol = logValue.toUpperCase();

        // JavaScript-interface calls arrive on a background thread. Posting to the WebView runs
        // the logging, the getUrl call and the mask update on the UI thread, alongside the other
        // callbacks.
        mCanaryWebView.post(new Runnable() {
            @Override
            public void run() {
                mCanaryPageLoadListener.logMetrics(mCanaryWebView.getUrl(), "nextHopProtocol", protocol);
                mMetricsState = mMetricsState | 0x2;
                fireMetricsRecordedEvent();
            }
        });
    }

    boolean isPageLoadFinished() {
        return mIsPageLoadFinished;
    }

    /**
     * Notify the CanaryPageLoadListener once all the metrics about this URL are collected.
     */
    void fireMetricsRecordedEvent() {
        // For example, 0x1 alone (value 1) does not fire, and adding 0x2 makes 3, which does.
        if (mMetricsState == (0x1 | 0x2)) {
            mCanaryPageLoadListener.onAllMetricsRecorded(mCanaryWebView.getUrl());
        }
    }
}
