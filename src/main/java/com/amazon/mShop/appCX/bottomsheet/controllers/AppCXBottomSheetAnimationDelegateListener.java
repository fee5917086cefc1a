package com.amazon.mShop.appCX.bottomsheet.controllers;

import android.animation.Animator;

import com.amazon.mShop.appCX.bottomsheet.AppCXBottomSheetDelegate;

/**
 * Notifies the bottom sheet delegate when an animation to a position starts and ends.
 */

public class AppCXBottomSheetAnimationDelegateListener implements Animator.AnimatorListener {

    private final AppCXBottomSheetDelegate mDelegate;
    private final AppCXBottomSheetPositionController mPositionController;

    /**
     * Constructor.
     *
     * @param delegate                  the delegate of the bottom sheet
     * @param positionController        position controller to control the position of the bottom sheet
     */
    AppCXBottomSheetAnimationDelegateListener(final AppCXBottomSheetDelegate delegate, final AppCXBottomSheetPositionController positionController) {
        mDelegate = delegate;
        mPositionController = positionController;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // At start, getPosition() still returns the starting value, not the target.
        mDelegate.onBottomSheetWillAnimateToPosition(mPositionController.getPosition(), mPositionController.getPositionIndex());
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // At end, the position controller holds the value the animator set last.
        mDelegate.onBottomSheetDidAnimateToPosition(mPositionController.getPosition(), mPositionController.getPositionIndex());
    }

    /**
     * Nothing is sent here. Android still calls onAnimationEnd after a cancel, so the delegate
     * gets the did-animate call with the position reached.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
    }
}
