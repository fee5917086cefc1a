package com.amazon.mShop.android.web;

import android.webkit.WebView;
import android.widget.Toast;

import com.amazon.mShop.android.R;

/**
 * The app's web views show no page that travels unencrypted (plain http): such a page is blocked
 * and the web view says why.
 */
public final class HttpPageBlockBehavior {

    private static final String HTTP_SCHEME = "http:";

    private HttpPageBlockBehavior() {
    }

    /**
     * @return whether the current page or the one being loaded is a plain http page
     */
    public static boolean shouldBlockPage(final String currentUrl, final String destinationUrl) {
        return isHttp(currentUrl) || isHttp(destinationUrl);
    }

    /** Stops the blocked load and tells the user that the page can't be shown. */
    public static void showErrorMessage(final WebView view) {
        view.stopLoading();
        Toast.makeText(view.getContext(), R.string.http_page_blocked, Toast.LENGTH_LONG).show();
    }

    private static boolean isHttp(final String url) {
        return url != null && url.regionMatches(true, 0, HTTP_SCHEME, 0, HTTP_SCHEME.length());
    }
}
