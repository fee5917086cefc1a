/*
 * Stands for the web view of a page that a navigation has yet to create, keyed by its target URI.
 * bind supplies the real view later; until then getView returns null and the controller from
 * resolve reports not ready.
 */
package com.amazon.mobile.mash.transition;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * The web view that a navigation to a URL will show; it is bound once that page's view exists.
 */
public class FutureWebView implements FutureView {
    private final Uri mTargetUri;
    private WebView mWebView;

    public FutureWebView(Uri targetUri) {
        mTargetUri = targetUri;
    }

    public Uri getTargetUri() {
        return mTargetUri;
    }

    public void bind(WebView webView) {
        mWebView = webView;
    }

    @Override
    public TransitionController resolve(TransitionManager transitionManager) {
        return new TransitionController() {
            @Override
            public boolean isReady() {
                // Reads the field on every call, so a controller made before bind becomes ready
                // once bind runs.
                return mWebView != null;
            }
        };
    }

    @Override
    public View getView() {
        return mWebView;
    }

    @Override
    public Map<String, Object> getInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("type", "webview");
        // A null target URI is reported as a null url instead of throwing.
        info.put("url", mTargetUri == null ? null : mTargetUri.toString());
        return info;
    }
}
