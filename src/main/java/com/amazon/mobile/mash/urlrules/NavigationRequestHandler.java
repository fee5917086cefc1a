package com.amazon.mobile.mash.urlrules;

/**
 * Handles a navigation request that a rule matched.
 */
public interface NavigationRequestHandler {
    /**
     * @return true if the request was handled, so the web view must not load it itself.
     */
    boolean handle(NavigationRequest request);
}
