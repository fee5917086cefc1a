/*
 * Does the same job as EvaluateJavascriptMessageNotifier, but by loading a javascript: URL. The
 * URL is posted to the main looper and skipped once the web view has been collected.
 */
package com.amazon.mobile.mash.jungo;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * Notifies the web app through a javascript: URL, for web views without evaluateJavascript.
 */
public class LoadUrlMessageNotifier implements MessageNotifier {
    private final WeakReference<WebView> mWebView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public LoadUrlMessageNotifier(WebView webView) {
        mWebView = new WeakReference<WebView>(webView);
    }

    @Override
    public void notifyMessages() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                final WebView webView = mWebView.get();
                if (webView != null) {
                    // Prefixing the shared NOTIFY_SCRIPT makes both notifiers run the same guarded
                    // call. Unlike evaluateJavascript, this gives no result.
                    webView.loadUrl("javascript:" + EvaluateJavascriptMessageNotifier.NOTIFY_SCRIPT);
                }
            }
        });
    }
}
