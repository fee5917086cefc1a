package com.amazon.platform.navigation;

/**
 * A listener for back and forward navigation.
 */
public interface NavigationListener {

    /**
     * Called when back navigation is done.
     *
     * @param event the navigation event
     */
    void onBack(NavigationEvent event);

    /**
     * Called when forward navigation is done.
     *
     * @param event the event object, with source being the current page and target being a
     *              a page you are about to navigate to.
     */
    void onForward(NavigationEvent event);
}
