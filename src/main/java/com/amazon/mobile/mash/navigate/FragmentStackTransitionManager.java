package com.amazon.mobile.mash.navigate;

/**
 * A transition running over a {@link FragmentStack}, told when the screen turns.
 */
interface FragmentStackTransitionManager {
    void onOrientationChanged(int newOrientation, int oldOrientation);
}
