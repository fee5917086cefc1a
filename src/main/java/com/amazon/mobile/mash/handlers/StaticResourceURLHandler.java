package com.amazon.mobile.mash.handlers;

import android.webkit.WebResourceResponse;

/**
 * Link of the request chain for static resources kept by the app. The app ships none, so every request passes on to the next
 * link (nothing in this tree says what such a copy would hold).
 */
public class StaticResourceURLHandler implements Handler<WebResourceResponse, UrlWebviewPackage> {
    @Override
    public WebResourceResponse handle(UrlWebviewPackage request) {
        return null;
    }
}
