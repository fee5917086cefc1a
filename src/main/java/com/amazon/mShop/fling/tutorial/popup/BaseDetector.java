package com.amazon.mShop.fling.tutorial.popup;

import android.app.Activity;

/**
 * A detector of what the user does that triggers the tutorial; subclasses watch one kind of action.
 */
public class BaseDetector {
    /**
     * Subclasses that override start or stop must call super so that isRunning stays accurate.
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
     * Called every time the tutorial triggers are updated.
     */
    public void onUpdateDetection(Activity activity) {
    }

    /**
     * Resets any state tracked by the detector.
     */
    public void onResetDetector() {
    }
}
