package com.amazon.windowshop.fling.tutorial;

import android.app.Activity;

/**
 * Base class used by classes who want to manage tutorial detection when
 * using the tutorial manager.
 */
public class FlingTutorialDetector {
    /**
     * Detectors start inactive, and the manager toggles this through startDetection and
     * stopDetection. The base onUpdateDetection and onResetDetector do nothing.
     */
    protected boolean mIsRunning = false;

    /**
     * Whether the detector should be active and detecting condition changes
     */
    public void startDetection() {
        mIsRunning = true;
    }

    /**
     * Stop detection from occurring
     */
    public void stopDetection() {
        mIsRunning = false;
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    /**
     * Called during calls to FlingTutorialManager#updateTutorialTriggers. Child class should
     * override this to manually trigger detection if the conditions are met.
     *
     * @param activity that that is currently visible.
     */
    public void onUpdateDetection(Activity activity) { }

    /**
     * Should clear all state generated during {@link #onUpdateDetection(android.app.Activity)}
     */
    public void onResetDetector() { }
}
