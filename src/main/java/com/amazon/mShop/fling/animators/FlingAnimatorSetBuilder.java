package com.amazon.mShop.fling.animators;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the animators that play while a flung biscuit travels to its destination: the fling animator itself and
 * whatever the fling's listeners add.
 */
public final class FlingAnimatorSetBuilder {
    private final ImageView mAnimatedImage;
    private final ValueAnimator mFlingAnimator;
    private final List<Animator> mDuringFlingAnimators = new ArrayList<Animator>();

    /**
     * @param animatedImage the {@link ImageView} with the fling biscuit (the image being flung)
     * @param flingAnimator the animator that moves the biscuit to its destination
     */
    public FlingAnimatorSetBuilder(ImageView animatedImage, ValueAnimator flingAnimator) {
        mAnimatedImage = animatedImage;
        mFlingAnimator = flingAnimator;
        mDuringFlingAnimators.add(flingAnimator);
    }

    public ImageView getAnimatedImage() {
        return mAnimatedImage;
    }

    public ValueAnimator getFlingAnimator() {
        return mFlingAnimator;
    }

    public FlingAnimatorSetBuilder addDuringFlingAnimator(Animator animator) {
        mDuringFlingAnimators.add(animator);
        return this;
    }

    /**
     * An {@link AnimatorSet} that plays all the animators together.
     */
    public AnimatorSet build() {
        AnimatorSet result = new AnimatorSet();
        result.playTogether(mDuringFlingAnimators);
        return result;
    }
}
