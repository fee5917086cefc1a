package com.amazon.platform.navigation.api.state;

/**
 * Where the app is after a navigation: the current stack and the location on top of it.
 */
public class NavigationState {
    private final String mStackName;
    private final NavigationLocation mLocation;

    public NavigationState(final String stackName, final NavigationLocation location) {
        mStackName = stackName;
        mLocation = location;
    }

    public String getStackName() {
        return mStackName;
    }

    public NavigationLocation getLocation() {
        return mLocation;
    }
}
