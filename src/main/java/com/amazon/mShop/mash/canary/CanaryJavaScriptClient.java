package com.amazon.mShop.mash.canary;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * Provides Javascript interface functions which can be invoked from CanaryWeb
 */
public class CanaryJavaScriptClient {
    private final CanaryWebViewClient mCanaryWebViewClient;

    public CanaryJavaScriptClient(CanaryWebViewClient canaryWebViewClient) {
        // The page's reports go to the same client that tracks this page's metric state.
        mCanaryWebViewClient = canaryWebViewClient;
    }

    /**
     * This function could be invoked from web-content to get the next-hop-protocol of the page.
     * @param nextHopProtocol protocol reported by the page's navigation timing entry
     */
    @JavascriptInterface
    public void setNextHopProtocol(String nextHopProtocol) {
        // JavaScript bridge calls arrive off the UI thread; the client posts the logging back to
        // the view.
        mCanaryWebViewClient.setNextHopProtocol(nextHopProtocol);
    }

    /**
     * Invoke web-content javascript to get next-hop-protocol information.
     * @param webView - CanaryWebView object
     */
    static void requestNextHopProtocol(WebView webView) {
        /**
         * If the "web_canary_client" interface is not available on the page,
         * this function will fail silently.
         */
        webView.loadUrl("javascript: if (typeof web_canary_client!== 'undefined' && web_canary_client!== null) {" +
                "var nextHopProtocol =\"NOT_AVAILABLE\";" +
                "if (performance) {" +
                "var navigation = performance.getEntriesByType(\"navigation\");" +
                "if (navigation && navigation.length > 0) {" +
                "if (navigation[0] && navigation[0].nextHopProtocol) {" +
                "nextHopProtocol = navigation[0].nextHopProtocol;" +
                "}}}" +
                "web_canary_client.setNextHopProtocol(nextHopProtocol);}");
    }
}
