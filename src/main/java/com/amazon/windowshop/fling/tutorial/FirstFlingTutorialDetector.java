/*
 * Triggers the Fling tutorial on a finished fling send while the scratchpad is expanded and fling
 * videos are cached. A listener on the FlingController is added in startDetection and removed in
 * stopDetection, so sends are observed only between those two calls. The first qualifying send
 * logs a metric and asks the FlingTutorialManager singleton to show the tutorial.
 */
package com.amazon.windowshop.fling.tutorial;

import android.app.Activity;
import android.content.Context;

import com.amazon.windowshop.fling.FlingController;
import com.amazon.windowshop.fling.FlingData;
import com.amazon.windowshop.fling.FlingListener;
import com.amazon.windowshop.fling.FlingListenerAdapter;
import com.amazon.windowshop.fling.cache.CacheUtils;
import com.amazon.windowshop.fling.scratchpad.FlingMetricsLogger;
import com.amazon.windowshop.fling.scratchpad.Scratchpad;
import com.amazon.windowshop.fling.widget.SharedInterceptRelativeLayout;

/**
 * This detector triggers the tutorial popup when the first Fling is sent.
 */
public class FirstFlingTutorialDetector extends FlingTutorialDetector {

    private final Context mContext;
    private final SharedInterceptRelativeLayout mSharedInterceptLayout;
    private final FlingController mFlingController;
    private Scratchpad mScratchpad;
    /**
     * Used here as a handled flag: it starts false and becomes true once the tutorial fires, and
     * nothing in this class resets it, so one detector instance triggers at most once.
     */
    private boolean mTouchOccurred = false;

    public FirstFlingTutorialDetector(Context context, SharedInterceptRelativeLayout sharedInterceptLayout,
                                      FlingController flingController, Scratchpad scratchpad) {
        mContext = context;
        mSharedInterceptLayout = sharedInterceptLayout;
        mFlingController = flingController;
        mScratchpad = scratchpad;
    }

    @Override
    public void startDetection() {
        super.startDetection();
        // The same listener instance is removed in stopDetection, so fling sends are seen only
        // while detection runs.
        mFlingController.addFlingListener(mFlingListener);
    }

    @Override
    public void stopDetection() {
        super.stopDetection();
        mFlingController.removeFlingListener(mFlingListener);
    }

    @Override
    public void onUpdateDetection(Activity activity) {}

    private final FlingListener mFlingListener = new FlingListenerAdapter() {
        @Override
        public void onFlingSendFinished(FlingData flingData) {
            // All three must hold: not already triggered, scratchpad expanded, and cached fling
            // videos reported by CacheUtils for this context.
            if (!mTouchOccurred && !mScratchpad.isCollapsed() && CacheUtils.hasCachedFlingVideos(mContext)) {
                FlingMetricsLogger.getInstance().onMigrationPopupVideoShownAfterFling();
                FlingTutorialManager.getInstance().triggerTutorial();
                // mark as handled so the tutorial is only triggered once, since this is called for every fling sent
                mTouchOccurred = true;
            }
        }
    };
}
