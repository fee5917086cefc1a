/*
 * Removes one tray item from the filter's underlying tray when an animation ends, so the item
 * stays in the tray until its animation finishes.
 */
package com.amazon.windowshop.fling.tray;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Listener to handle removing items when animation finishes
 */
public final class ItemRemovalAnimationListener extends AnimatorListenerAdapter {

    final DeduplicatingTrayItemFilter filter;
    final TrayItem item;

    public ItemRemovalAnimationListener(DeduplicatingTrayItemFilter filter, TrayItem item) {
        this.filter = filter;
        this.item = item;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Removal goes through the tray, whose listener then drops the filter's map entry.
        filter.mTray.removeItem(item);
    }
}
