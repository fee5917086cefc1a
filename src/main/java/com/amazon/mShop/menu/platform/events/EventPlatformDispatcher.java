/*
 * Fans each menu drawer event out to every listener the delegate returns. The listener array is
 * fetched again for every event, so changes the delegate makes between events take effect
 * immediately. The four public methods share one pattern: a synchronous loop in array order.
 */
package com.amazon.mShop.menu.platform.events;

import com.amazon.mShop.menu.platform.events.listeners.MenuDrawerEventListener;
import com.amazon.mShop.menu.rdc.model.Page;

import java.util.Map;

/**
 * Dispatches the drawer events of the menu platform to the listeners that its delegate holds.
 */
public class EventPlatformDispatcher {

    /**
     * Supplies the listeners to notify.
     */
    public interface Delegate {
        /**
         * Called once per dispatched event. It must not return null, because iterating a null
         * array throws a NullPointerException.
         */
        MenuDrawerEventListener[] getDrawerEventListeners();
    }

    private final Delegate mDelegate;

    public EventPlatformDispatcher(Delegate delegate) {
        mDelegate = delegate;
    }

    public void onDrawerOpened(Map<String, Page> breadCrumbs) {
        // Listeners run in array order on the caller's thread. An exception from one listener
        // stops the loop, so later listeners miss that event.
        for (MenuDrawerEventListener listener : mDelegate.getDrawerEventListeners()) {
            listener.onDrawerOpened(breadCrumbs);
        }
    }

    public void onDrawerDismissed(Map<String, Page> breadCrumbs) {
        for (MenuDrawerEventListener listener : mDelegate.getDrawerEventListeners()) {
            listener.onDrawerDismissed(breadCrumbs);
        }
    }

    /**
     * Forwards the breadcrumbs and the id of the menu just shown, unchanged, to each listener.
     */
    public void onMenuShown(Map<String, Page> breadCrumbs, String shownMenuId) {
        for (MenuDrawerEventListener listener : mDelegate.getDrawerEventListeners()) {
            listener.onMenuShown(breadCrumbs, shownMenuId);
        }
    }

    public void onMenuDismissed(Map<String, Page> breadCrumbs, String dismissedMenuId) {
        for (MenuDrawerEventListener listener : mDelegate.getDrawerEventListeners()) {
            listener.onMenuDismissed(breadCrumbs, dismissedMenuId);
        }
    }
}
