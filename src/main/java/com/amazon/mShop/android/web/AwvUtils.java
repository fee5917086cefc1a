package com.amazon.mShop.android.web;

import android.content.Context;

import com.amazon.android.webkit.AmazonWebKitFactories;

/** Helpers for the web engine that the app's web views run on. */
public final class AwvUtils {
    private AwvUtils() {
    }

    /**
     * Sets up the web engine's factory before anything asks for it (the app's start asks whether
     * it runs in a render process right after). The engine is the stock Android WebView, whose
     * factory needs no context of its own.
     */
    public static void initFactory(Context context) {
        AmazonWebKitFactories.getDefaultFactory();
    }
}
