package com.amazon.mShop.fling.animators;

import android.animation.Animator;
import android.animation.AnimatorSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the animators that play when a fling is reset (the biscuit goes back to where it was picked up): the
 * biscuit's own and whatever the fling's listeners add.
 */
public final class ResetAnimatorSetBuilder {
    private final List<Animator> mOnResetAnimators = new ArrayList<Animator>();

    public ResetAnimatorSetBuilder addOnResetAnimator(Animator animator) {
        mOnResetAnimators.add(animator);
        return this;
    }

    /**
     * An {@link AnimatorSet} that plays all the animators together.
     */
    public AnimatorSet build() {
        AnimatorSet result = new AnimatorSet();
        result.playTogether(mOnResetAnimators);
        return result;
    }
}
