/*
 * Shows a web page in an AmazonBrandedWebView as the content of a StandardView, built from either
 * string resource ids or a literal title and URL.
 */
package com.amazon.mShop.android;

import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint("ViewConstructor")
public final class StandardViewWithUrlContent extends StandardView {
    public StandardViewWithUrlContent(Context context, Integer titleId, int urlId) {
        super(context, titleId);
        String title = context.getResources().getString(titleId);
        String url = context.getResources().getString(urlId);
        setContentView(new AmazonBrandedWebView(context, url, title));
    }

    public StandardViewWithUrlContent(Context context, String title, String url) {
        // With a literal title there is no title resource, so 0 goes to the superclass and the
        // title reaches only the web view.
        super(context, 0);
        setContentView(new AmazonBrandedWebView(context, url, title));
    }
}
