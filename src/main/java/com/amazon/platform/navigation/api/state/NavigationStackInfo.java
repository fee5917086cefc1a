package com.amazon.platform.navigation.api.state;

import com.google.common.base.Objects;

/**
 * Names a stack: its navigation group and its name in that group. A null name means the group's
 * (or the app's) current one.
 */
public class NavigationStackInfo {
    /** The current stack of the current navigation group. */
    public static final NavigationStackInfo CURRENT = new NavigationStackInfo(null, null);

    private final String mNavigationGroupName;
    private final String mStackName;

    public NavigationStackInfo(final String navigationGroupName, final String stackName) {
        mNavigationGroupName = navigationGroupName;
        mStackName = stackName;
    }

    public String getNavigationGroupName() {
        return mNavigationGroupName;
    }

    public String getStackName() {
        return mStackName;
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof NavigationStackInfo)) {
            return false;
        }
        final NavigationStackInfo other = (NavigationStackInfo) o;
        return Objects.equal(mNavigationGroupName, other.mNavigationGroupName)
                && Objects.equal(mStackName, other.mStackName);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mNavigationGroupName, mStackName);
    }

    @Override
    public String toString() {
        return mNavigationGroupName + "/" + mStackName;
    }
}
