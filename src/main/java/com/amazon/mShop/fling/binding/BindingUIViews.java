package com.amazon.mShop.fling.binding;

import android.app.Activity;
import android.view.View;

/**
 * Bindings for the platform's views around Fling.
 */
public interface BindingUIViews {

    View constructContentView(Activity activity, int tutorial_test);

    /** Shows or hides the tutorial overlay (and the platform's overlays with it). */
    void toggleOverlay(Activity activity, View mTutorialOverlay, boolean enable);
}
