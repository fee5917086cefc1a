package com.amazon.mobile.mash.constants;

/**
 * Keys shared by the web screens and those that start them.
 */
public final class WebConstants {
    private static final String WEB_VIEW_URL_KEY = "com.amazon.mobile.mash.WEB_VIEW_URL";

    private WebConstants() {
    }

    /**
     * @return the key of the intent extra (or saved state entry) that holds the URL a web screen
     *         shows
     */
    public static String getWebViewUrlKey() {
        return WEB_VIEW_URL_KEY;
    }
}
