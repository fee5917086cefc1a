/*
 * Triggers the migration tutorial for a returning Fling user on any activity update that finds the
 * scratchpad visible and expanded, logging a metric each time it does.
 */
package com.amazon.windowshop.fling.tutorial;

import android.app.Activity;

import com.amazon.windowshop.fling.scratchpad.FlingMetricsLogger;
import com.amazon.windowshop.fling.scratchpad.Scratchpad;

/**
 * This detector shows the migration tutorial to an existing Fling user when the scratchpad is visible and expanded.
 */
public class FlingMigrationTutorialDetector extends FlingTutorialDetector {

    private Scratchpad mScratchpad = null;

    public FlingMigrationTutorialDetector(Scratchpad scratchpad) {
        mScratchpad = scratchpad;
    }

    @Override
    public void onUpdateDetection(Activity activity) {
        boolean isFlingVisible = mScratchpad.isVisible();
        boolean isFlingCollapsed = mScratchpad.isCollapsed();
        boolean isNewFlingUser = FlingTutorialManager.getInstance().isNewFlingUser();

        // An update with the scratchpad hidden or collapsed, or with isNewFlingUser true, does
        // nothing.
        if (!isNewFlingUser && isFlingVisible && !isFlingCollapsed) {
            FlingMetricsLogger.getInstance().onMigrationPopupMessageShown();
            FlingTutorialManager.getInstance().triggerTutorial();
        }
    }
}
