/*
 * Once its animator completes, starts the item counter's slide to its second offset and its
 * fade-in together, using the counter animators that ScratchpadAnimators owns.
 */
package com.amazon.windowshop.fling.animators;

import android.animation.Animator;

import com.amazon.androidmotion.lifecycle.AnimatorCompletedListenerAdapter;

/**
 * The listener that reveals the item counter once the animation completes.
 */

public final class ItemCounterRevealListener extends AnimatorCompletedListenerAdapter {
    final ScratchpadAnimators animators;

    public ItemCounterRevealListener(final ScratchpadAnimators animators) {
        this.animators = animators;
    }

    @Override
    public final void onAnimationComplete(final Animator animation) {
        animators.mItemCounterTranslation.animateToSecond();
        animators.mItemCounterVisibility.animateShow();
    }
}
