package com.amazon.windowshop.fling;

import android.graphics.Rect;

import com.amazon.windowshop.fling.animators.FlingAnimatorSetBuilder;
import com.amazon.windowshop.fling.animators.ResetAnimatorSetBuilder;

/**
 * Every callback is empty, so a subclass overrides only the ones it needs, as FlingFragment does
 * for onFlingGestureConfirmed.
 */
public class FlingListenerAdapter implements FlingListener
{
    @Override
    public void onFlingTouchDown(FlingData flingData, long animationDuration)
    {
        // No Op
    }

    @Override
    public void onFlingGestureConfirmed(FlingData flingData)
    {
        // No Op
    }

    @Override
    public void onFlingProgressed(FlingData flingData, float percent)
    {
        // No Op
    }

    @Override
    public void onFlingSendStarted(FlingData flingData, Rect finalRect, long animationDuration, float scalePixel, FlingAnimatorSetBuilder animatorsBuilder)
    {
        // No Op
    }

    @Override
    public void onFlingSendFinished(FlingData flingData)
    {
        // No Op
    }

    @Override
    public void onFlingResetStarted(FlingData flingData, long animationDuration, ResetAnimatorSetBuilder animatorsBuilder)
    {
        // No Op
    }

    @Override
    public void onFlingResetFinished(FlingData flingData)
    {
        // No Op
    }

    @Override
    public void onFlingCanceled(FlingData flingData)
    {
        // No Op
    }
}
