/*
 * Satisfies the GNO drawer interface with fixed answers, so callers can hold a drawer even though
 * none is ever shown.
 */
package com.amazon.mShop.bottomTabs;

import android.view.View;

import com.amazon.mShop.gno.GNODrawer;

/**
 * A GNO drawer for bottom tabs that never opens: drawer actions do nothing
 * and close-and-execute runs the action right away.
 */
public class BottomTabsDrawer implements GNODrawer {
    @Override public void lock(boolean locked) {}

    @Override public void unlock() {}

    /**
     * Always reports unlocked, invisible and closed; lock and toggle calls never change these
     * answers.
     */
    @Override public boolean isUnlocked() { return true; }

    @Override public boolean isVisible() { return false; }

    @Override
    @Deprecated
    public void updateMenuItems() {}

    @Override public void open() {}

    @Override public void close() {}

    @Override public void resetPosition() {}

    @Override public void toggle() {}

    /**
     * A null runnable throws NullPointerException.
     */
    @Override public void closeAndExecute(Runnable runnable) { runnable.run(); }

    @Override public boolean isOpen() { return false; }

    @Override public boolean isClosed() { return true; }

    @Override public boolean focusOn(String contentDescription) { return false; }

    /**
     * The view is returned unwrapped.
     */
    @Override public View applyGNODrawer(View view) { return view; }

    @Override public boolean navigateToSBD() { return false; }

    @Override public void destroy() {}

    /**
     * Listeners are not stored, so none is ever notified.
     */
    @Override public void addListener(GNODrawerListener listener) {}

    @Override public void removeListener(GNODrawerListener listener) {}
}
