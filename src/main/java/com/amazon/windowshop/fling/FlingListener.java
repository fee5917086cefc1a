package com.amazon.windowshop.fling;

import android.graphics.Rect;

import com.amazon.windowshop.fling.animators.FlingAnimatorSetBuilder;
import com.amazon.windowshop.fling.animators.ResetAnimatorSetBuilder;

/**
 * Callbacks for one fling: touch down, gesture confirmed and progress, then either send or reset,
 * each with a start and a finish. Cancel comes before either.
 */
public interface FlingListener
{
    void onFlingTouchDown(FlingData flingData, long animationDuration);
    void onFlingGestureConfirmed(FlingData flingData);
    void onFlingProgressed(FlingData flingData, float percent);
    void onFlingSendStarted(FlingData flingData, Rect finalRect, long animationDuration, float scalePixel, FlingAnimatorSetBuilder animatorsBuilder);
    void onFlingSendFinished(FlingData flingData);
    void onFlingResetStarted(FlingData flingData, long animationDuration, ResetAnimatorSetBuilder animatorsBuilder);
    void onFlingResetFinished(FlingData flingData);
    /**
     * onFlingCanceled is called in any case the fling is interrupted, before send/reset are triggered.
     *
     * @param flingData
     */
    void onFlingCanceled(FlingData flingData);
}
