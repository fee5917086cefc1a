package com.amazon.mobile.mash.urlrules;

/**
 * Decides whether a navigation request falls under a rule.
 */
public interface NavigationRequestMatcher {
    boolean matches(NavigationRequest navigationRequest);
}
