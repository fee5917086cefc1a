package com.amazon.platform.navigation.api.state;

/**
 * The components that participate in a NavigationStack need to implement Navigable.
 */
public interface Navigable {

    /**
     * Called when a navigation event is about to occur for this Navigable. Event types can be found within
     * NavigationStateChangeEvent.EventType.
     *
     * @param eventType The type of event that is about to occur.
     */
    default void onNavigationWillUpdate(NavigationStateChangeEvent.EventType eventType) {}

    /**
     * Whether this Navigable has jump started; false by default.
     */
    default boolean hasJumpStarted() {
        // Implementations that do not override this always report false. Only an override can
        // report a jump start.
        return false;
    }

    /**
     * Notify the NavigationService the pop was intercepted / blocked.
     */
    boolean interceptPop();

    /**
     * Notify the NavigationService the pop to root was intercepted / blocked.
     */
    boolean interceptPopToRoot();
}
