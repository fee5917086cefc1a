/*
 * One navigable placed on a named stack of a named navigation group. Group, stack and navigable
 * are fixed at construction. Only the origin can change later, through a package-private setter,
 * so code in this package can change how an existing location counts as reached without building a
 * new one.
 */
package com.amazon.platform.navigation.state;

import com.amazon.platform.navigation.api.state.Navigable;
import com.amazon.platform.navigation.api.state.NavigationLocation;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.navigation.api.state.NavigationStackInfo;

/**
 * A navigable pushed on a stack; its origin changes when the app switches back to its stack.
 */
public class NavigationLocationImpl implements NavigationLocation {
    private final String mNavigationGroupName;
    private final String mStackName;
    private final Navigable mNavigable;
    private NavigationOrigin mNavigationOrigin;

    public NavigationLocationImpl(final String navigationGroupName, final String stackName,
                                  final Navigable navigable, final NavigationOrigin navigationOrigin) {
        mNavigationGroupName = navigationGroupName;
        mStackName = stackName;
        mNavigable = navigable;
        mNavigationOrigin = navigationOrigin;
    }

    @Override
    public String getNavigationGroupName() {
        return mNavigationGroupName;
    }

    @Override
    public String getStackName() {
        return mStackName;
    }

    @Override
    public NavigationStackInfo getNavigationStackInfo() {
        // Builds a new NavigationStackInfo on each call. That type compares by group and stack
        // names, so two results are equal even though they are different objects.
        return new NavigationStackInfo(mNavigationGroupName, mStackName);
    }

    @Override
    public Navigable getNavigable() {
        return mNavigable;
    }

    @Override
    public NavigationOrigin getNavigationOrigin() {
        return mNavigationOrigin;
    }

    /**
     * Package-private: only code in com.amazon.platform.navigation.state can change the origin,
     * and getNavigationOrigin returns the new value from then on.
     */
    void setNavigationOrigin(final NavigationOrigin navigationOrigin) {
        mNavigationOrigin = navigationOrigin;
    }

    @Override
    public String toString() {
        // Prints group and stack as "group/stack" followed by the navigable's own toString. A null
        // group or stack prints as "null".
        return "NavigationLocation{" + mNavigationGroupName + "/" + mStackName + ": " + mNavigable + "}";
    }
}
