package com.amazon.windowshop.fling.animators;

import android.animation.Animator;
import android.widget.ImageView;

import com.amazon.androidmotion.lifecycle.AnimatorCompletedListenerAdapter;

/**
 * Removes the animated image view and resets the collapse item state once the animation completes.
 */

public final class CollapseItemsFinishListener extends AnimatorCompletedListenerAdapter {
    final ScratchpadAnimators animators;
    final ImageView imageView;

    public CollapseItemsFinishListener(final ScratchpadAnimators animators, final ImageView imageView) {
        this.animators = animators;
        this.imageView = imageView;
    }

    @Override
    public final void onAnimationComplete(final Animator animation) {
        // Remove the imageView when it is complete
        animators.mAnimationLayout.removeView(imageView);

        // Clears the shared set and the whole list, not just this item's entry. A later completion
        // repeats both as a no-op.
        animators.mCollapseItemAnimatorSet = null;
        animators.mAnimatingCollapseItems.clear();
    }
}
