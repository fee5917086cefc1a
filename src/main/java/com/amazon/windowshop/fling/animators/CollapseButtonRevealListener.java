package com.amazon.windowshop.fling.animators;

import android.animation.Animator;

import com.amazon.androidmotion.lifecycle.AnimatorCompletedListenerAdapter;

/**
 * The listener that shows the collapse button in place of its animatable copy once the animation completes.
 */

public final class CollapseButtonRevealListener extends AnimatorCompletedListenerAdapter {
    final ScratchpadAnimators animators;

    public CollapseButtonRevealListener(final ScratchpadAnimators animators) {
        this.animators = animators;
    }

    @Override
    public final void onAnimationComplete(final Animator animation) {
        // Swaps the real button in at the spot where the copy ended. The swap is instant, not
        // animated.
        animators.mCollapseButtonVisibility.show();
        animators.mAnimatableCollapseButtonVisibility.hide();
    }
}
