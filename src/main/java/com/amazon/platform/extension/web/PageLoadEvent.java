package com.amazon.platform.extension.web;

import android.content.Context;
import android.webkit.WebView;

/**
 * A page load step of a web view.
 */
public class PageLoadEvent {
    private final WebView mView;
    private final String mUrl;
    private final int mStatusCode;

    public PageLoadEvent(final WebView view, final String url, final int statusCode) {
        mView = view;
        mUrl = url;
        mStatusCode = statusCode;
    }

    public WebView getView() {
        return mView;
    }

    public Context getContext() {
        return mView.getContext();
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * @return the HTTP status of the page, or 0 when not known
     */
    public int getStatusCode() {
        return mStatusCode;
    }
}
