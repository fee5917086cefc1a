package com.amazon.mobile.mash.urlrules;

/**
 * Decides whether a navigation request of a MASH web view is taken over by the app.
 */
public interface NavigationDelegate {
    /**
     * A delegate that handles nothing.
     */
    NavigationDelegate NOP = new NavigationDelegate() {
        @Override
        public boolean handle(NavigationRequest request) {
            return false;
        }
    };

    /**
     * @return true if the request was handled, so the web view must not load it itself.
     */
    boolean handle(NavigationRequest request);
}
