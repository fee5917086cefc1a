/*
 * Subclasses WebView so that each public load, query, JavaScript and archive call goes to a
 * MissionWebViewDelegate, together with a WebViewAccessor whose methods call the WebView
 * superclass implementations. The delegate can then change, wrap or skip the call and still reach
 * the real WebView behaviour without re-entering these overrides. The delegate's
 * MissionWebViewClient is installed once in the constructor and later setWebViewClient calls are
 * refused and reported. Each loadUrl first asks that client whether the URL should be routed
 * elsewhere, and safeCopyBackForwardList gives package code the real history.
 */
package com.amazon.mobile.p13n.mission;

import android.content.Context;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.amazon.mShop.webview.metrics.WebViewInstrumentation;

import java.util.Map;

/**
 * A WebView class designed to be driven by MissionWebViewDelegate instances.
 */
public class MissionWebView extends WebView {
    /**
     * An interface to access previous default implementations.
     */
    public interface WebViewAccessor {
        /**
         * Each method mirrors one overridden WebView method with the same signature.
         */
        void loadUrl(final String url, Map<String, String> additionalHttpHeaders);

        String getUrl();

        String getOriginalUrl();

        String getTitle();

        SslCertificate getCertificate();

        WebBackForwardList copyBackForwardList();

        WebBackForwardList saveState(Bundle outState);

        void addJavascriptInterface(Object object, String name);

        void evaluateJavascript(String script, ValueCallback<String> valueCallback);

        void saveWebArchive(String filename);

        void saveWebArchive(String basename, boolean autoname, ValueCallback<String> valueCallback);
    }

    /**
     * Supplies the WebViewClient and receives every overridden call; the constructor dereferences
     * it, so it must not be null.
     */
    private MissionWebViewDelegate delegate;

    /**
     * Each method calls MissionWebView.super to reach WebView's own code; calling the outer
     * overrides instead would go back through the delegate, whose default methods call this
     * accessor again, and recurse without end.
     */
    private WebViewAccessor webViewAccessor = new WebViewAccessor() {
        @Override
        public void loadUrl(final String url, Map<String, String> additionalHttpHeaders) {
            MissionWebView.super.loadUrl(url, additionalHttpHeaders);
        }

        @Override
        public String getUrl() {
            return MissionWebView.super.getUrl();
        }

        @Override
        public String getOriginalUrl() {
            return MissionWebView.super.getOriginalUrl();
        }

        @Override
        public String getTitle() {
            return MissionWebView.super.getTitle();
        }

        @Override
        public SslCertificate getCertificate() {
            return MissionWebView.super.getCertificate();
        }

        @Override
        public WebBackForwardList copyBackForwardList() {
            return MissionWebView.super.copyBackForwardList();
        }

        @Override
        public WebBackForwardList saveState(Bundle outState) {
            return MissionWebView.super.saveState(outState);
        }

        @Override
        public void addJavascriptInterface(Object object, String name) {
            MissionWebView.super.addJavascriptInterface(object, name);
        }

        @Override
        public void evaluateJavascript(String script, ValueCallback<String> valueCallback) {
            MissionWebView.super.evaluateJavascript(script, valueCallback);
        }

        @Override
        public void saveWebArchive(String filename) {
            MissionWebView.super.saveWebArchive(filename);
        }

        @Override
        public void saveWebArchive(String basename, boolean autoname, ValueCallback<String> valueCallback) {
            MissionWebView.super.saveWebArchive(basename, autoname, valueCallback);
        }
    };

    /**
     * In this class it only reports refused setWebViewClient calls.
     */
    private WebViewInstrumentation instrumentation = new WebViewInstrumentation();

    protected MissionWebView(final Context context, final MissionWebViewDelegate delegate) {
        super(context);
        this.delegate = delegate;
        // The delegate's client is the view's client, so isRedirect reads the flag of the loads
        // this view makes.
        super.setWebViewClient(delegate.getWebViewClient());
    }

    public boolean isRedirect() {
        // Returns the isRedirect value of the last request passed to the client's
        // shouldOverrideUrlLoading; it stays false until such a request arrives.
        return delegate.getWebViewClient().isRedirect();
    }

    @Override
    @Deprecated
    public void setWebViewClient(final WebViewClient client) {
        // The client is left unchanged: the attempt is only reported as a RuntimeException through
        // the instrumentation, so the delegate's client stays installed.
        instrumentation.handleErrorWithCaller(
                new RuntimeException(
                        "Unsupported attempt to set WebViewClient at runtime. WebViewClient should be provided by a custom MissionWebViewDelegate."),
                1,
                "ConfigurableWebView",
                "failed_set_client_from_");
    }

    @Override
    public void loadUrl(final String url) {
        // A URL that matches none of the client's patterns is offered to the NavigationService,
        // and the delegate loads it only if that routing returns false; the default delegate then
        // skips empty URLs and ones starting with javascript.
        if (!delegate.getWebViewClient().shouldInterceptLoadRequest(this, url)) {
            delegate.loadUrl(url, webViewAccessor);
        }
    }

    @Override
    public void loadUrl(final String url, final Map<String, String> additionalHttpHeaders) {
        // Same interception as the one-argument form; the headers reach the WebView only if the
        // delegate passes them on.
        if (!delegate.getWebViewClient().shouldInterceptLoadRequest(this, url)) {
            delegate.loadUrl(url, additionalHttpHeaders, webViewAccessor);
        }
    }

    @Override
    public String getUrl() {
        return delegate.getUrl(webViewAccessor);
    }

    @Override
    public String getOriginalUrl() {
        return delegate.getOriginalUrl(webViewAccessor);
    }

    @Override
    public String getTitle() {
        return delegate.getTitle(webViewAccessor);
    }

    @Override
    public SslCertificate getCertificate() {
        return delegate.getCertificate(webViewAccessor);
    }

    @Override
    public WebBackForwardList copyBackForwardList() {
        // The delegate may alter this list, so code that needs the actual history uses
        // safeCopyBackForwardList instead.
        return delegate.copyBackForwardList(webViewAccessor);
    }

    /* package */
    WebBackForwardList safeCopyBackForwardList() {
        // Calls WebView's method directly, skipping the delegate, so the fragment and the client
        // see the real history.
        return super.copyBackForwardList();
    }

    @Override
    public WebBackForwardList saveState(Bundle outState) {
        return delegate.saveState(outState, webViewAccessor);
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        delegate.addJavascriptInterface(object, name, webViewAccessor);
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> valueCallback) {
        delegate.evaluateJavascript(script, valueCallback, webViewAccessor);
    }

    @Override
    public void saveWebArchive(String filename) {
        delegate.saveWebArchive(filename, webViewAccessor);
    }

    @Override
    public void saveWebArchive(String basename, boolean autoname, ValueCallback<String> callback) {
        delegate.saveWebArchive(basename, autoname, callback, webViewAccessor);
    }
}
