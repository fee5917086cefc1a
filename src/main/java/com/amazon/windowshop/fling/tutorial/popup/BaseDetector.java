package com.amazon.windowshop.fling.tutorial.popup;

import android.app.Activity;
import android.content.Context;

/**
 * Basic detector class to override.
 *
 */
public class BaseDetector {
    /**
     * Only tracks the running flag. Subclasses that override start or stop must call super so
     * isRunning stays accurate.
     */
    protected boolean mIsRunning = false;

    public void startDetection() {
        mIsRunning = true;
    }

    public void stopDetection() {
        mIsRunning = false;
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    /**
     * Reset any state you want to clear.
     */
    public void reset(Context context) {
    }

    /**
     * Override this method to receive a callback every time the tutorial triggers are updated
     *
     * @param activity
     */
    public void onUpdateDetection(Activity activity) {
    }

    /**
     * Override to reset any state tracked by the detector.
     */
    public void onResetDetector() {
    }

}
