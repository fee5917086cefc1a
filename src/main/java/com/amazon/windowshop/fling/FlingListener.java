/*
 * Callback contract for the stages of one fling, each call carrying that fling's FlingData: touch
 * down, gesture confirmed, progress, send start and finish, reset start and finish, and cancel.
 * The send and reset start calls also pass an animation duration and an animator-set builder.
 */
package com.amazon.windowshop.fling;

import android.graphics.Rect;

import com.amazon.windowshop.fling.animators.FlingAnimatorSetBuilder;
import com.amazon.windowshop.fling.animators.ResetAnimatorSetBuilder;

public interface FlingListener<T>
{
    void onFlingTouchDown(FlingData<T> flingData, long animationDuration);
    void onFlingGestureConfirmed(FlingData<T> flingData);
    void onFlingProgressed(FlingData<T> flingData, float percent);
    void onFlingSendStarted(FlingData<T> flingData, Rect finalRect, long animationDuration, float scalePixel, FlingAnimatorSetBuilder animatorsBuilder);
    void onFlingSendFinished(FlingData<T> flingData);
    void onFlingResetStarted(FlingData<T> flingData, long animationDuration, ResetAnimatorSetBuilder animatorsBuilder);
    void onFlingResetFinished(FlingData<T> flingData);
    /**
     * onFlingCanceled is called in any case the fling is interrupted, before send/reset are triggered.
     *
     * @param flingData
     */
    void onFlingCanceled(FlingData<T> flingData);
}
