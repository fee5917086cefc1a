package com.amazon.androidmotion.lifecycle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Tells when an animation ran to its end: {@link #onAnimationComplete} is not called for a run that was cancelled.
 */
public abstract class AnimatorCompletedListenerAdapter extends AnimatorListenerAdapter {

    private boolean mCancelled;

    public abstract void onAnimationComplete(Animator animation);

    @Override
    public void onAnimationStart(Animator animation) {
        mCancelled = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        mCancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!mCancelled) {
            onAnimationComplete(animation);
        }
        mCancelled = false;
    }
}
