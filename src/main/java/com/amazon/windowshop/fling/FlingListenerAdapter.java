/*
 * Implements every FlingListener callback as an empty method, so a listener can override only the
 * stages it needs, as FlingFragment does with onFlingGestureConfirmed alone.
 */
package com.amazon.windowshop.fling;

import android.graphics.Rect;

import com.amazon.windowshop.fling.animators.FlingAnimatorSetBuilder;
import com.amazon.windowshop.fling.animators.ResetAnimatorSetBuilder;

/**
 * Generic in T like FlingListener; an anonymous subclass created raw, as in FlingFragment,
 * overrides with raw FlingData parameters.
 */
public class FlingListenerAdapter<T> implements FlingListener<T>
{
    @Override
    public void onFlingTouchDown(FlingData<T> flingData, long animationDuration)
    {
        // No Op
    }

    @Override
    public void onFlingGestureConfirmed(FlingData<T> flingData)
    {
        // No Op
    }

    @Override
    public void onFlingProgressed(FlingData<T> flingData, float percent)
    {
        // No Op
    }

    @Override
    public void onFlingSendStarted(FlingData<T> flingData, Rect finalRect, long animationDuration, float scalePixel, FlingAnimatorSetBuilder animatorsBuilder)
    {
        // No Op
    }

    @Override
    public void onFlingSendFinished(FlingData<T> flingData)
    {
        // No Op
    }

    @Override
    public void onFlingResetStarted(FlingData<T> flingData, long animationDuration, ResetAnimatorSetBuilder animatorsBuilder)
    {
        // No Op
    }

    @Override
    public void onFlingResetFinished(FlingData<T> flingData)
    {
        // No Op
    }

    @Override
    public void onFlingCanceled(FlingData<T> flingData)
    {
        // No Op
    }
}
