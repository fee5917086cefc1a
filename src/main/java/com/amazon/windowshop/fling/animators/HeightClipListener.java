/*
 * Per animation frame, copies the animator's progress into one tray item's height clip fraction,
 * then redraws the tray.
 */
package com.amazon.windowshop.fling.animators;

import android.animation.ValueAnimator;

import com.amazon.windowshop.fling.tray.TrayItem;

/**
 * An AnimatorUpdateListener to be used to clip the image during a height animation.
 *
 */
public final class HeightClipListener implements ValueAnimator.AnimatorUpdateListener {
    final TrayItemAnimators animators;
    final TrayItem item;

    public HeightClipListener(TrayItemAnimators animators, TrayItem item) {
        this.animators = animators;
        this.item = item;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Uses the time fraction, not the animated value, so even a 1-to-0 animator stores a clip
        // rising from 0 to 1.
        item.mHeightClipFraction = animation.getAnimatedFraction();
        animators.mTray.refresh();
    }
}
