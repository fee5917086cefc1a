/*
 * Stand-in for the Amazon WebView library (com.amazon.android.webkit), which no package registry
 * serves. It runs on the stock Android WebView, through the stock adapters in
 * com.amazon.webview.impl.stock.
 */
package com.amazon.android.webkit;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;

/**
 * Receives the loading events of an AmazonWebView. The defaults are those of the stock
 * WebViewClient: the view loads every URL itself, and authentication and certificate errors are
 * cancelled.
 */
public class AmazonWebViewClient {
    public AmazonWebResourceResponse shouldInterceptRequest(AmazonWebView view, String url) {
        return null;
    }

    public boolean shouldOverrideUrlLoading(AmazonWebView view, String url) {
        return false;
    }

    public void onLoadResource(AmazonWebView view, String url) {
    }

    public void onPageStarted(AmazonWebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(AmazonWebView view, String url) {
    }

    public void onReceivedError(AmazonWebView view, int errorCode, String description, String failingUrl) {
    }

    public void doUpdateVisitedHistory(AmazonWebView view, String url, boolean isReload) {
    }

    public void onReceivedHttpAuthRequest(AmazonWebView view, AmazonHttpAuthHandler handler, String host,
            String realm) {
        handler.cancel();
    }

    public void onReceivedSslError(AmazonWebView view, AmazonSslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    public void onReceivedLoginRequest(AmazonWebView view, String realm, String account, String args) {
    }

    public void onFormResubmission(AmazonWebView view, Message dontResend, Message resend) {
        dontResend.sendToTarget();
    }

    public void onTooManyRedirects(AmazonWebView view, Message cancelMsg, Message continueMsg) {
        cancelMsg.sendToTarget();
    }

    public boolean shouldOverrideKeyEvent(AmazonWebView view, KeyEvent event) {
        return false;
    }

    public void onUnhandledKeyEvent(AmazonWebView view, KeyEvent event) {
    }

    public void onScaleChanged(AmazonWebView view, float oldScale, float newScale) {
    }
}
