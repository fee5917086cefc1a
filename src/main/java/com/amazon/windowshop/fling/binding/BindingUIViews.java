package com.amazon.windowshop.fling.binding;

import android.app.Activity;
import android.view.View;

/**
 * Bindings for making visual changes to the main UI
 */
public interface BindingUIViews
{
    /**
     * Shows or hides the tutorial overlay, depending on show.
     */
    public void toggleOverlay(Activity activity, View tutorialOverlay, boolean show);
}
