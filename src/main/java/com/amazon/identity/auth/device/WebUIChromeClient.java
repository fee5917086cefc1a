package com.amazon.identity.auth.device;

import android.app.Activity;
import android.webkit.WebChromeClient;

/**
 * Stand-in for the sign-in SDK's (Login with Amazon) chrome client of the sign-in web view; it
 * keeps the WebView's default behaviour.
 */
public class WebUIChromeClient extends WebChromeClient {
    private final Activity mActivity;

    public WebUIChromeClient(final Activity activity) {
        mActivity = activity;
    }
}
