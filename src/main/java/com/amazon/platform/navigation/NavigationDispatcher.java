/*
 * Forwards back and forward navigation events to each listener that getExecutables returns for the
 * navigation events extension point, in the order it returns them.
 */
package com.amazon.platform.navigation;

import com.amazon.platform.extension.ExecutableFactory;
import com.amazon.platform.extension.RegistryFactory;

/**
 * Sends navigation events to the listeners of the com.amazon.mShop.android.navigation.events
 * extension point.
 */
public class NavigationDispatcher {
    static final String NAVIGATION_EVENTS = "com.amazon.mShop.android.navigation.events";

    private final ExecutableFactory<NavigationListener> mFactory =
            new ExecutableFactory<NavigationListener>(NAVIGATION_EVENTS, "class");

    public void fireOnBack(final NavigationEvent event) {
        // The registry is fetched again on each fire rather than held, so each call uses what
        // RegistryFactory returns at that moment; a listener that throws stops delivery to the
        // listeners after it.
        for (final NavigationListener listener : mFactory.getExecutables(RegistryFactory.getRegistry())) {
            listener.onBack(event);
        }
    }

    public void fireOnForward(final NavigationEvent event) {
        for (final NavigationListener listener : mFactory.getExecutables(RegistryFactory.getRegistry())) {
            listener.onForward(event);
        }
    }
}
