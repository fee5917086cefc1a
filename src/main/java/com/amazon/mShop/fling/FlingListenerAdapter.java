package com.amazon.mShop.fling;

import android.graphics.Rect;

import com.amazon.mShop.fling.animators.FlingAnimatorSetBuilder;
import com.amazon.mShop.fling.animators.ResetAnimatorSetBuilder;

/**
 * No-op FlingListener. Subclasses override only the callbacks they need and inherit empty bodies
 * for the rest.
 */
public class FlingListenerAdapter implements FlingListener {
    @Override
    public void onFlingTouchDown(FlingData flingData, long animationDuration) {

    }

    @Override
    public void onFlingGestureConfirmed(FlingData flingData) {

    }

    @Override
    public void onFlingProgressed(FlingData flingData, float fractionProgressed) {

    }

    @Override
    public void onFlingSendStarted(FlingData flingData, Rect flingToRect, long animationDuration, float throwVelocity,  FlingAnimatorSetBuilder extraAnimatorsBuilder) {
        // Override this method to do something at the start of fling animation
    }

    @Override
    public void onFlingSendFinished(FlingData flingData) {
        // Override this method to do something on the completion of fling animation
    }

    @Override
    public void onFlingResetStarted(FlingData flingData, long animationDuration, ResetAnimatorSetBuilder extraAnimatorsBuilder) {

    }

    @Override
    public void onFlingResetFinished(FlingData flingData) {

    }

    @Override
    public void onFlingCanceled(FlingData flingData) {

    }
}
