package com.amazon.mobile.mash.urlrules;

/**
 * Pairs a matcher with the handler that takes the requests it matches.
 */
public class NavigationRule {
    private final NavigationRequestMatcher mMatcher;
    private final NavigationRequestHandler mHandler;

    public NavigationRule(NavigationRequestMatcher matcher, NavigationRequestHandler handler) {
        mMatcher = matcher;
        mHandler = handler;
    }

    public NavigationRequestMatcher getMatcher() {
        return mMatcher;
    }

    public NavigationRequestHandler getHandler() {
        return mHandler;
    }

    /**
     * @return true if the request matches this rule and its handler handled it.
     */
    public boolean handle(NavigationRequest request) {
        return mMatcher.matches(request) && mHandler.handle(request);
    }

    @Override
    public String toString() {
        return mMatcher + " -> " + mHandler.getClass().getSimpleName();
    }
}
