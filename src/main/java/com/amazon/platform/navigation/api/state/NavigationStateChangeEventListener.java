package com.amazon.platform.navigation.api.state;

/**
 * A listener for navigation state changes.
 */
public interface NavigationStateChangeEventListener {

    /**
     * Called when the current location changes.
     * See NavigationStateChangeEvent.EventType for the different kinds of change.
     *
     * @param event The NavigationStateChangeEvent with information about what navigation event occurred to cause this change.
     */
    void onCurrentLocationChanged(NavigationStateChangeEvent event);

    /**
     * Called when navigation locations are removed.
     *
     * @param event The NavigationLocationsRemovedEvent with information describing the removed NavigationLocations.
     */
    void onNavigationLocationsRemoved(NavigationLocationsRemovedEvent event);

    /**
     * A location of the navigation state was updated in place.
     */
    default void onNavigationLocationUpdated(NavigationLocationUpdateEvent event) {
    }
}
