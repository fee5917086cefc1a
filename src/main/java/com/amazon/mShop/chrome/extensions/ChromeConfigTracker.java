/*
 * A plain holder with no logic of its own: the caller sets a flag when a skin changes a property
 * and stores the matching default before overwriting it, so a later skin can restore it. Only
 * visibility and layout keep saved defaults. Image, click listener and status bar theme are
 * tracked by a flag alone. Nothing here checks that a default was saved before its flag is set.
 */
package com.amazon.mShop.chrome.extensions;

import android.widget.RelativeLayout;

/**
 * Remembers, for one top nav button of an activity, which of its properties a configurable skin
 * has changed and the default values to restore when a later skin no longer configures them.
 */
class ChromeConfigTracker {
    private boolean mVisibilityConfigured;
    /**
     * Holds 0 until set, which is View.VISIBLE, so restoring before saving makes the button
     * visible.
     */
    private int mDefaultVisibility;
    private boolean mImageConfigured;
    /**
     * The image, listener and theme flags have no stored default here, so restoring them depends
     * on the caller.
     */
    private boolean mOnClickListenerConfigured;
    private boolean mLayoutConfigured;
    /**
     * Null until set; a restore that reads this before anything was saved gets null.
     */
    private RelativeLayout.LayoutParams mDefaultLayoutParams;
    private boolean mStatusBarThemeConfigured;

    boolean isVisibilityConfigured() {
        return mVisibilityConfigured;
    }

    void setVisibilityConfigured(boolean visibilityConfigured) {
        mVisibilityConfigured = visibilityConfigured;
    }

    int getDefaultVisibility() {
        return mDefaultVisibility;
    }

    void setDefaultVisibility(int defaultVisibility) {
        mDefaultVisibility = defaultVisibility;
    }

    boolean isImageConfigured() {
        return mImageConfigured;
    }

    void setImageConfigured(boolean imageConfigured) {
        mImageConfigured = imageConfigured;
    }

    boolean isOnClickListenerConfigured() {
        return mOnClickListenerConfigured;
    }

    void setOnClickListenerConfigured(boolean onClickListenerConfigured) {
        mOnClickListenerConfigured = onClickListenerConfigured;
    }

    boolean isLayoutConfigured() {
        return mLayoutConfigured;
    }

    void setLayoutConfigured(boolean layoutConfigured) {
        mLayoutConfigured = layoutConfigured;
    }

    RelativeLayout.LayoutParams getDefaultLayoutParams() {
        return mDefaultLayoutParams;
    }

    void setDefaultLayoutParams(RelativeLayout.LayoutParams defaultLayoutParams) {
        mDefaultLayoutParams = defaultLayoutParams;
    }

    boolean isStatusBarThemeConfigured() {
        return mStatusBarThemeConfigured;
    }

    void setStatusBarThemeConfigured(boolean statusBarThemeConfigured) {
        mStatusBarThemeConfigured = statusBarThemeConfigured;
    }
}
