package com.amazon.windowshop.fling.tutorial.popup;

import android.app.Activity;

import com.amazon.windowshop.fling.fling.FlingManager;
import com.amazon.windowshop.fling.fling.FlingMetricsHandler;

/**
 * Detector class for visibility of Fling
 *
 */
public class FlingVisibilityDetector extends BaseDetector {
    private FlingManager mFlingManager = null;

    public FlingVisibilityDetector(FlingManager flingManager) {
        mFlingManager = flingManager;
    }

    /**
     * Runs on every trigger update whether or not the detector is running. For a returning user it
     * triggers the message popup whenever Fling is visible and expanded.
     */
    @Override
    public void onUpdateDetection(Activity activity) {

        boolean isVisible = mFlingManager.isVisible();
        boolean isCollapsed = mFlingManager.isCollapsed();
        boolean newFlingUser = PopupTutorialManager.getInstance().isNewFlingUser();

        // Show the tutorial if the user is not new and Fling is visible and expanded
        if (!newFlingUser && isVisible && !isCollapsed) {
            FlingMetricsHandler.getInstance().onMigrationPopupMessageShown();
            PopupTutorialManager.getInstance().triggerTutorial();
        }
    }
}
