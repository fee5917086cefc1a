package com.amazon.platform.navigation.api.state;

/**
 * A screen on a stack of a navigation group.
 */
public interface NavigationLocation {
    String getNavigationGroupName();

    String getStackName();

    NavigationStackInfo getNavigationStackInfo();

    Navigable getNavigable();

    NavigationOrigin getNavigationOrigin();
}
