package com.amazon.windowshop.ui;

import android.app.Activity;

/**
 * Suppresses the soft key bar for an activity.
 */
public interface SoftKeyBarSuppressor {
    /**
     * Applied to one activity per call. Implementations decide how the soft key bar is hidden.
     */
    public void suppress(Activity activity);
}
