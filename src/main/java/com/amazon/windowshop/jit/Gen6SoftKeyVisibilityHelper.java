package com.amazon.windowshop.jit;

import android.app.Activity;

/**
 * Soft key visibility for devices where the keys are hidden through the content view's system UI
 * flags.
 */
public class Gen6SoftKeyVisibilityHelper implements SoftKeyVisibilityHelper {

    /**
     * Hides the soft keys with system UI visibility flag 8, or restores them with 0.
     */
    @Override
    public final void setSoftKeysHidden(Activity activity, boolean hidden) {
        int flags = 0;
        if (hidden) {
            flags = 8;
        }
        // This replaces every system UI flag on the content view, so showing the keys also clears
        // any other flags set there.
        activity.getWindow().getDecorView().findViewById(android.R.id.content).setSystemUiVisibility(flags);
    }
}
