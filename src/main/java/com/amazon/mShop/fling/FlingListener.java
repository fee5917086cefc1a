/*
 * Declares the callbacks a fling gesture reports to listeners: touch down, gesture confirmation,
 * progress as a fraction, the start and finish of a send or of a reset, and cancellation. Send and
 * reset starts pass an animation duration and a builder for extra animators.
 */
package com.amazon.mShop.fling;

import android.graphics.Rect;

import com.amazon.mShop.fling.animators.FlingAnimatorSetBuilder;
import com.amazon.mShop.fling.animators.ResetAnimatorSetBuilder;

public interface FlingListener {
    void onFlingTouchDown(FlingData flingData, long animationDuration);

    void onFlingGestureConfirmed(FlingData flingData);

    void onFlingProgressed(FlingData flingData, float fractionProgressed);

    void onFlingSendStarted(FlingData flingData, Rect flingToRect, long animationDuration, float throwVelocity,
                            FlingAnimatorSetBuilder extraAnimatorsBuilder);

    void onFlingSendFinished(FlingData flingData);

    void onFlingResetStarted(FlingData flingData, long animationDuration,
                             ResetAnimatorSetBuilder extraAnimatorsBuilder);

    void onFlingResetFinished(FlingData flingData);

    /**
     * Called whenever the fling is interrupted, before send or reset are triggered.
     */
    void onFlingCanceled(FlingData flingData);
}
