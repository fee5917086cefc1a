package com.amazon.platform.navigation.api.state;

/**
 * A location of the navigation state was updated in place.
 */
public class NavigationLocationUpdateEvent {
    private final NavigationLocation mLocation;

    public NavigationLocationUpdateEvent(final NavigationLocation location) {
        mLocation = location;
    }

    public NavigationLocation getLocation() {
        return mLocation;
    }
}
