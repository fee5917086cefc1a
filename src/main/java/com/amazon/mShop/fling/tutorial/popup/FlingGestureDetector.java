/*
 * Starting detection hooks a fling listener into the controller, and stopping unhooks it. Each
 * finished send is checked against the running flag and the manager's collapsed state before the
 * shared tutorial manager is asked to trigger.
 */
package com.amazon.mShop.fling.tutorial.popup;

import com.amazon.mShop.fling.FlingController;
import com.amazon.mShop.fling.FlingData;
import com.amazon.mShop.fling.FlingListener;
import com.amazon.mShop.fling.FlingListenerAdapter;
import com.amazon.mShop.fling.fling.FlingManager;

/**
 * Detects the user's first fling: once a flung item arrives while the tray is expanded, the tutorial is triggered.
 */
public class FlingGestureDetector extends BaseDetector {
    private final FlingController mFlingController;
    private final FlingManager mFlingManager;

    /**
     * Held in a field so that stopDetection removes the very instance that startDetection added.
     */
    private final FlingListener mFlingListener = new FlingListenerAdapter() {
        @Override
        public void onFlingSendFinished(FlingData flingData) {
            if (isRunning() && !mFlingManager.isCollapsed()) {
                TutorialManager.getInstance().triggerTutorial();
            }
        }
    };

    public FlingGestureDetector(FlingController flingController, FlingManager flingManager) {
        mFlingController = flingController;
        mFlingManager = flingManager;
    }

    @Override
    public void startDetection() {
        // The flag is set before registering, so a send that finishes right away already sees
        // isRunning as true.
        super.startDetection();
        mFlingController.addFlingListener(mFlingListener);
    }

    @Override
    public void stopDetection() {
        super.stopDetection();
        mFlingController.removeFlingListener(mFlingListener);
    }
}
