/*
 * Declares two public string constant keys for web page types.
 */
package com.amazon.mShop.alexa.common;

public final class WebViewConstants {
    public static final String WEB_PAGE_TYPE_KEY = "WEB_PAGE_TYPE";
    public static final String ALEXA_WEB_PAGE_TYPE_KEY = "ALEXA_WEB_PAGE_TYPE";
}
