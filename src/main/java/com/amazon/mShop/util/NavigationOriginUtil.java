package com.amazon.mShop.util;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.amazon.platform.navigation.api.state.NavigationOrigin;

/**
 * Names where a navigation comes from.
 */
public final class NavigationOriginUtil {

    private NavigationOriginUtil() {
    }

    /**
     * The page shown in the web view when there is one, else the class that navigates.
     */
    public static NavigationOrigin getNavigationOrigin(WebView webView, Class<?> origin) {
        String url = webView == null ? null : webView.getUrl();
        return TextUtils.isEmpty(url) ? new NavigationOrigin(origin) : new NavigationOrigin(Uri.parse(url));
    }
}
