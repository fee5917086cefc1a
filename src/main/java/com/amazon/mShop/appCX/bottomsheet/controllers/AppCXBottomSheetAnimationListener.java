package com.amazon.mShop.appCX.bottomsheet.controllers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Runs the callback once the bottom sheet's animation has ended (also after a cancel, which
 * ends it).
 */
public class AppCXBottomSheetAnimationListener extends AnimatorListenerAdapter {

    private final Runnable mOnFinishCallback;

    AppCXBottomSheetAnimationListener(final Runnable onFinishCallback) {
        mOnFinishCallback = onFinishCallback;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        mOnFinishCallback.run();
    }
}
