package com.amazon.mobile.mash.urlrules;

import android.net.Uri;

import com.amazon.mobile.mash.util.MASHUtil;

/**
 * Matches web (http or https) requests by whether their host is on the Amazon whitelist.
 */
public class WhitelistNavigationRequestMatcher implements NavigationRequestMatcher {
    /** Matches web pages hosted on an Amazon site. */
    public static final WhitelistNavigationRequestMatcher WHITELISTED =
            new WhitelistNavigationRequestMatcher(true);
    /** Matches web pages hosted anywhere else: third-party pages. */
    public static final WhitelistNavigationRequestMatcher NOT_WHITELISTED =
            new WhitelistNavigationRequestMatcher(false);

    private final boolean mWhitelisted;

    private WhitelistNavigationRequestMatcher(boolean whitelisted) {
        mWhitelisted = whitelisted;
    }

    @Override
    public boolean matches(NavigationRequest navigationRequest) {
        final Uri uri = navigationRequest.getUri();
        if (uri == null || uri.getScheme() == null) {
            return false;
        }
        final String scheme = uri.getScheme().toLowerCase();
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            return false;
        }
        return MASHUtil.isUrlFromAmazon(uri) == mWhitelisted;
    }
}
