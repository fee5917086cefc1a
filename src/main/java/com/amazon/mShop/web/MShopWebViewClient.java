/*
 * Extends the MASH web view client so that the page start, finish and error callbacks, after the
 * base handling, go to an optional container, which tracks the loading state and history and hides
 * its spinners. Intercepted navigations set a flag on the web view when it is an MShopWebView, and
 * refresh reloads the page unless the view is gone.
 */
package com.amazon.mShop.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.amazon.mShop.mash.metrics.DcmMetricSender;
import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.MASHWebViewClient;
import com.amazon.mobile.mash.metrics.MetricSender;
import com.amazon.mobile.mash.urlrules.NavigationRequest;

import org.apache.cordova.CordovaInterface;

/**
 * The web view client of the shopping app's pages: it keeps the page's container (spinner,
 * progress, errors) up to date and sends the bridge's metrics to the app's metrics service.
 */
public class MShopWebViewClient extends MASHWebViewClient {
    private final MASHWebView mWebView;
    /**
     * Null until setWebViewContainer is called; every callback checks it, so a client without a
     * container still behaves as the base client.
     */
    private MShopWebViewContainer mContainer;

    public MShopWebViewClient(CordovaInterface cordova, MASHWebView webView) {
        super(cordova, webView);
        mWebView = webView;
    }

    public void setWebViewContainer(MShopWebViewContainer container) {
        mContainer = container;
    }

    protected MShopWebViewContainer getWebViewContainer() {
        return mContainer;
    }

    @Override
    protected MetricSender getMetricSender(Context context) {
        // A new sender is returned on each call; the context is not used.
        return new DcmMetricSender();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (mContainer != null) {
            mContainer.onPageStarted(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mContainer != null) {
            mContainer.onPageFinished(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (mContainer != null) {
            mContainer.onReceivedError(errorCode, failingUrl);
        }
    }

    @Override
    protected void onUrlIntercepted(NavigationRequest request) {
        super.onUrlIntercepted(request);
        // Only MShopWebView carries the intercepted flag; other MASH web views skip this step.
        if (mWebView instanceof MShopWebView) {
            ((MShopWebView) mWebView).setIsRequestIntercepted(true);
        }
    }

    /**
     * Loads the page again.
     */
    public void refresh() {
        // Does nothing when no web view was given or it was already destroyed.
        if (mWebView != null && !mWebView.isDestroyed()) {
            mWebView.reload();
        }
    }
}
