/*
 * Tells the web app that messages are waiting. It posts the notify script to the main looper and
 * evaluates it in the web view, but only if the view has not been collected.
 */
package com.amazon.mobile.mash.jungo;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * Notifies the web app by evaluating script in the web view, on the UI thread.
 */
public class EvaluateJavascriptMessageNotifier implements MessageNotifier {
    /**
     * The guards make the script a no-op on a page that lacks the smash object or its notify
     * function. LoadUrlMessageNotifier reuses this script.
     */
    static final String NOTIFY_SCRIPT = "window.smash && smash.notify && smash.notify()";

    /**
     * Held weakly so that a pending post does not keep a discarded web view alive.
     */
    private final WeakReference<WebView> mWebView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public EvaluateJavascriptMessageNotifier(WebView webView) {
        mWebView = new WeakReference<WebView>(webView);
    }

    @Override
    public void notifyMessages() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                final WebView webView = mWebView.get();
                if (webView != null) {
                    // The null callback discards the script's result.
                    webView.evaluateJavascript(NOTIFY_SCRIPT, null);
                }
            }
        });
    }
}
