/*
 * Supplies the UI views binding: constructContentView always returns null, and toggleOverlay hands
 * ViewUtil a target of 1.0 to enable or 0.0 to disable, with a duration of zero.
 */
package com.amazon.mShop.fling.binding;

import android.app.Activity;
import android.view.View;

import com.amazon.mShop.fling.util.ViewUtil;

public class PlatformUIViews implements BindingUIViews {

    @Override
    public View constructContentView(Activity activity, int tutorial_test) {
        return null;
    }

    @Override
    public void toggleOverlay(Activity activity, View mTutorialOverlay,
            boolean enable) {
        // Nothing happens unless both the activity and the overlay are non-null.
        if (activity != null && mTutorialOverlay != null) {
            View mActionBarOverlay = null;
            View mProgressBarOverlay = null;
            int ANIMATION_DURATION_MS = 0;

            ViewUtil.setViewVisibilityAnimated(mActionBarOverlay, enable ? 1.0F : 0.0F,
                    ANIMATION_DURATION_MS);
            ViewUtil.setViewVisibilityAnimated(mProgressBarOverlay, enable ? 1.0F : 0.0F,
                    ANIMATION_DURATION_MS);
            ViewUtil.setViewVisibilityAnimated(mTutorialOverlay, enable ? 1.0F : 0.0F,
                    ANIMATION_DURATION_MS);
        }

    }
}
