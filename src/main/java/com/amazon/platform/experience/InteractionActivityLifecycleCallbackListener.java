package com.amazon.platform.experience;

import android.app.Activity;

import com.amazon.platform.extension.core.NoOpActivityLifecycleCallbacks;

/**
 * Callback to track timestamps for when actions are performed.
 * Currently we only track the back button press.
 */
public class InteractionActivityLifecycleCallbackListener extends NoOpActivityLifecycleCallbacks {
    public static final String BACK_PRESSED_TIME = "BACK_PRESSED_TIME";
    /**
     * 0 means no back press is pending.
     */
    private long mBackPressedTime = 0;

    @Override
    public void onActivityResumed(final Activity activity) {
        /**
         * When an activity is resumed, we want to save the time the back button was pressed,
         * so we can determine this is a back navigation when the new activity loads the Contexts.
         */
        if (mBackPressedTime != 0) {
            activity.getIntent().putExtra(BACK_PRESSED_TIME, mBackPressedTime);
        }
        // Reset on every resume, so a back press is attached only to the next activity that
        // resumes.
        mBackPressedTime = 0;
    }

    @Override
    public void onBackPressed(final Activity activity) {
        mBackPressedTime = System.currentTimeMillis();
    }
}
