package com.amazon.mShop.appCX.bottomsheet.controllers;

import android.animation.ObjectAnimator;
import android.view.animation.Interpolator;

import com.amazon.mShop.appCX.bottomsheet.AppCXBottomSheetDelegate;
import com.amazon.mShop.appCX.bottomsheet.AppCXBottomSheetUtil;
import com.amazon.mShop.appCX.bottomsheet.config.AppCXSavXBottomSheetConfig;

/**
 * This class controls how the bottom sheet is animated when snapping to a given position.
 */
public class AppCXBottomSheetAnimationController {
    private static final String TAG = AppCXBottomSheetAnimationController.class.getSimpleName();

    /**
     * The duration is in milliseconds, as ObjectAnimator.setDuration expects.
     */
    private static final int ANIMATION_DURATION = 250;

    private final AppCXBottomSheetPositionController mPositionController;
    private final Interpolator mEaseOutQuartInterpolator;
    private final AppCXSavXBottomSheetConfig mConfig;

    /**
     * The most recently started animation, if any
     */
    private ObjectAnimator mCurrentAnimator;

    /**
     * Callback to be run once the animation is complete
     */
    protected Runnable mOnFinishCallback;

    /**
     * Constructor.
     * @param positionController   position controller to control the position of the bottom sheet
     * @param config   the configuration of the bottom sheet
     */
    public AppCXBottomSheetAnimationController(final AppCXBottomSheetPositionController positionController,
                                               final AppCXSavXBottomSheetConfig config) {
        mPositionController = positionController;
        mEaseOutQuartInterpolator = AppCXBottomSheetUtil.getEaseOutQuartInterpolator();
        mConfig = config;
    }

    /**
     * Animate to a specific bottom sheet position (i.e. collapsed, peek, or extended)
     *
     * @param bottomSheetPositionType the bottom sheet position to animate to
     */
    public void animateTo(AppCXBottomSheetPositionType bottomSheetPositionType) {
        animateTo(bottomSheetPositionType, null);
    }

    /**
     * Animate to a specific bottom sheet position (i.e. collapsed, peek, or extended)
     *
     * @param bottomSheetPositionType the bottom sheet position to animate to
     * @param runnable callback to be run once bottom sheet animation is complete
     */
    public void animateTo(final AppCXBottomSheetPositionType bottomSheetPositionType, final Runnable runnable) {
        // The named position is resolved to an absolute value when this is called. A running
        // animation keeps that target.
        animateTo(mPositionController.getPositionForType(bottomSheetPositionType), runnable);
    }

    /**
     * Animate to a specific absolute bottom sheet position
     *
     * @param position the absolute position to animate to
     */
    public void animateTo(float position) {
        animateTo(position, null);
    }

    /**
     * Animate to a specific absolute bottom sheet position
     *
     * @param position the absolute position to animate to
     * @param runnable the runnable to run once bottom sheet animation is complete
     */
    public void animateTo(float position, final Runnable runnable) {
        // This is replaced on every call, so only the latest callback is stored. The listener
        // below holds its own reference.
        mOnFinishCallback = runnable;
        // The "position" property is animated by reflection, so the position controller must keep
        // a setPosition(float) method. The animation starts from the current position, so one
        // started mid-drag or mid-animation continues from where the sheet is.
        cancelAnimation();
        ObjectAnimator bottomSheetViewAnimator = ObjectAnimator.ofFloat(mPositionController, "position", mPositionController.getPosition(), position);
        bottomSheetViewAnimator.setDuration(ANIMATION_DURATION);
        bottomSheetViewAnimator.setInterpolator(mEaseOutQuartInterpolator);

        if (runnable != null) {
            // The completion listener is added only when a callback is given.
            bottomSheetViewAnimator.addListener(new AppCXBottomSheetAnimationListener(runnable));
        }

        if (mConfig.getBottomSheetDelegate() != null) {
            AppCXBottomSheetDelegate delegate = mConfig.getBottomSheetDelegate();
            // A new delegate listener is attached for each animation, so the delegate hears the
            // start and end of every one.
            bottomSheetViewAnimator.addListener(new AppCXBottomSheetAnimationDelegateListener(delegate, mPositionController));
        }

        mCurrentAnimator = bottomSheetViewAnimator;
        bottomSheetViewAnimator.start();
    }

    /**
     * Cancels the running animation, if any, so that it no longer sets the position
     */
    public void cancelAnimation() {
        if (mCurrentAnimator != null) {
            mCurrentAnimator.cancel();
        }
    }
}
