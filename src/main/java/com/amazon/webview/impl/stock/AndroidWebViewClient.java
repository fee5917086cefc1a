/*
 * Adapts a platform WebViewClient to an AmazonWebViewClient so that platform callbacks reach
 * Amazon client code. Every override ignores the platform WebView argument and reports the stored
 * AmazonWebView instead. Return values from the Amazon client are returned to the platform as they
 * are. Where the platform passes handler objects, anonymous Amazon handler adapters forward the
 * Amazon client's decision back to them. The one data conversion is in request interception, where
 * an Amazon response is rebuilt as a platform response.
 */
package com.amazon.webview.impl.stock;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.amazon.android.webkit.AmazonHttpAuthHandler;
import com.amazon.android.webkit.AmazonSslErrorHandler;
import com.amazon.android.webkit.AmazonWebResourceResponse;
import com.amazon.android.webkit.AmazonWebView;
import com.amazon.android.webkit.AmazonWebViewClient;

/**
 * Android WebViewClient that forwards its callbacks to an AmazonWebViewClient.
 */
public class AndroidWebViewClient extends WebViewClient {

    /**
     * The Amazon-side view passed to every client callback, so the client never sees the
     * underlying platform WebView.
     */
    private final AmazonWebView webview;
    /**
     * Receiver of every forwarded callback, fixed at construction.
     */
    private final AmazonWebViewClient client;

    public AndroidWebViewClient(
            AmazonWebView webview,
            AmazonWebViewClient client) {
        this.webview = webview;
        this.client = client;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // The Amazon client decides whether to supply content for this URL.
        AmazonWebResourceResponse response = client.shouldInterceptRequest(webview, url);
        // No Amazon response means null is returned, which the platform treats as "load this URL
        // normally".
        if (response == null) {
            return null;
        }
        // Only MIME type, encoding and data stream are carried over, so any other fields of the
        // Amazon response are dropped.
        return new WebResourceResponse(
                response.getMimeType(),
                response.getEncoding(),
                response.getData());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A true result tells the platform the client handled the URL, so the platform does not
        // load it.
        return client.shouldOverrideUrlLoading(webview, url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        client.onLoadResource(webview, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        client.onPageFinished(webview, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        client.onPageStarted(webview, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        client.onReceivedError(webview, errorCode, description, failingUrl);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        client.doUpdateVisitedHistory(webview, url, isReload);
    }

    /**
     * Credentials move through the adapter below: the Amazon client calls proceed or cancel, and
     * that call reaches the platform handler that is waiting for it.
     */
    @Override
    public void onReceivedHttpAuthRequest(WebView view, final HttpAuthHandler handler, String host, String realm) {

        // Each of the three methods forwards to the platform handler with the same arguments.
        AmazonHttpAuthHandler amazonHttpAuthHandler = new AmazonHttpAuthHandler() {

            @Override
            public boolean useHttpAuthUsernamePassword() {
                return handler.useHttpAuthUsernamePassword();
            }

            @Override
            public void proceed(String username, String password) {
                handler.proceed(username, password);
            }

            @Override
            public void cancel() {
                handler.cancel();
            }
        };
        client.onReceivedHttpAuthRequest(
                webview,
                amazonHttpAuthHandler,
                host,
                realm);
    }

    @Override
    public void onReceivedSslError(WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError) {
        // The SslError is passed through unchanged, and the Amazon client's proceed or cancel
        // choice is relayed to the platform handler.
        client.onReceivedSslError(webview, new AmazonSslErrorHandler() {
            @Override
            public void proceed() {
                sslErrorHandler.proceed();
            }

            @Override
            public void cancel() {
                sslErrorHandler.cancel();
            }
        }, sslError);
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        client.onReceivedLoginRequest(webview, realm, account, args);
    }

    @Override
    public void onFormResubmission(WebView view, final Message dontResend, final Message resend) {
        // The platform Message objects are handed over unchanged, so the client answers by sending
        // one of them as the platform expects.
        client.onFormResubmission(webview, dontResend, resend);
    }

    @Override
    @Deprecated
    public void onTooManyRedirects(WebView view, final Message cancelMsg, final Message continueMsg) {
        client.onTooManyRedirects(webview, cancelMsg, continueMsg);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        // Returning true claims the key event for the client rather than letting the WebView
        // process it.
        return client.shouldOverrideKeyEvent(webview, event);
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        client.onUnhandledKeyEvent(webview, event);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        client.onScaleChanged(webview, oldScale, newScale);
    }
}
