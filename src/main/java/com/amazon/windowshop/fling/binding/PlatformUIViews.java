/*
 * Fades the action bar overlay, the progress bar overlay and the given tutorial overlay in or out
 * together, all over one duration read from an integer resource.
 */
package com.amazon.windowshop.fling.binding;

import android.app.Activity;
import android.view.View;

import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.util.ViewUtil;

/**
 * Bindings for making platform specific UI changes
 */
public class PlatformUIViews implements BindingUIViews
{
    /**
     * @see com.amazon.windowshop.fling.binding.BindingUIViews#toggleOverlay(Activity, View, boolean)
     */
    public void toggleOverlay(Activity currentActivity, View tutorialOverlay, boolean show)
    {
        // Nothing animates unless both the activity and the tutorial overlay exist; the two bar
        // overlays are found by id and may themselves be null.
        if (currentActivity != null
                && tutorialOverlay != null)
        {
            int duration = currentActivity.getResources().getInteger(R.integer.fling_popup_video_tutorial_overlay_duration_ms);
            View actionBarOverlay = currentActivity.findViewById(R.id.action_bar_overlay);
            View progressBarOverlay = currentActivity.findViewById(R.id.progress_bar_overlay);
            
            // A true show gives every view a target of 1.0F, and false gives 0.0F.
            ViewUtil.setViewVisibilityAnimated(actionBarOverlay, show ? 1.0F : 0.0F,
                    duration);
            ViewUtil.setViewVisibilityAnimated(progressBarOverlay, show ? 1.0F : 0.0F,
                    duration);
            ViewUtil.setViewVisibilityAnimated(tutorialOverlay, show ? 1.0F : 0.0F,
                    duration);
        }
    }
}
