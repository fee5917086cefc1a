package com.amazon.mobile.mash.navigate;

/**
 * A fragment of a {@link FragmentStack}, told which stack item it shows.
 */
public interface NavigationHost {
    void setNavigationState(FragmentStackItem stackItem);
}
