package com.amazon.mobile.mash.navigate;

/**
 * A host whose action bar follows the mode of the page on top of its stack.
 */
public interface ActionBarProvider {
    ActionBarMode getCurrentActionBarMode();

    void onActionBarModeChanged(ActionBarMode newMode);
}
