package com.amazon.mobile.mash.mshop;

import com.amazon.mobile.mash.urlrules.NavigationRequestUrlMatcher;

/**
 * A URL matcher for Amazon URLs, whose paths may end in a refmarker segment ("/dp/B00X/ref=abc"):
 * the path pattern is matched against the path without it.
 */
public class MShopNavigationRequestPathMatcher extends NavigationRequestUrlMatcher {

    protected MShopNavigationRequestPathMatcher(MShopNavigationRuleBuilder builder) {
        super(builder);
    }

    /**
     * @return the path without its refmarker segment and without a trailing slash
     */
    static String stripRefmarker(String path) {
        if (path == null) {
            return null;
        }
        final int index = path.indexOf("/ref=");
        String stripped = index < 0 ? path : path.substring(0, index);
        if (stripped.length() > 1 && stripped.endsWith("/")) {
            stripped = stripped.substring(0, stripped.length() - 1);
        }
        return stripped;
    }

    @Override
    protected boolean matchesPath(String path) {
        return super.matchesPath(stripRefmarker(path));
    }

    /**
     * Builds {@link MShopNavigationRequestPathMatcher}s.
     */
    public static class MShopNavigationRuleBuilder extends NavigationRequestUrlMatcher.Builder {
        @Override
        public NavigationRequestUrlMatcher build() {
            return new MShopNavigationRequestPathMatcher(this);
        }
    }
}
