package com.amazon.mobile.mash.navigate;

/**
 * Remembers the mode for a host that has no action bar of its own to change.
 */
class DefaultActionBarProvider implements ActionBarProvider {
    private ActionBarMode mMode = ActionBarMode.DEFAULT;

    @Override
    public ActionBarMode getCurrentActionBarMode() {
        return mMode;
    }

    @Override
    public void onActionBarModeChanged(ActionBarMode newMode) {
        mMode = newMode;
    }
}
