package com.amazon.core.services.applicationinformation;

/**
 * Whether the app is visible, and since when it is in its current state.
 */
public interface AppVisibilityInfo {
    boolean isVisible();

    /**
     * @return the time the app entered its current visibility, or -1 when unknown
     */
    long getTimeEntered();
}
