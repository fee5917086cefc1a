/*
 * Watches fling sends while detection runs and triggers the popup tutorial after a completed send,
 * provided Fling is expanded and cached fling videos exist. startDetection registers the listener
 * with the FlingController and stopDetection removes it, so callbacks arrive only between those
 * calls. mTouchOccurred is set after triggering and never cleared in this class, so every later
 * send returns early.
 */
package com.amazon.windowshop.fling.tutorial.popup;

import android.content.Context;

import com.amazon.windowshop.fling.FlingController;
import com.amazon.windowshop.fling.FlingData;
import com.amazon.windowshop.fling.FlingListener;
import com.amazon.windowshop.fling.FlingListenerAdapter;
import com.amazon.windowshop.fling.fling.FlingManager;
import com.amazon.windowshop.fling.fling.FlingMetricsHandler;
import com.amazon.windowshop.fling.util.CacheUtil;

/**
 * Detector class for gestures in Fling
 *
 */
public class FlingGestureDetector extends BaseDetector {
    private final Context mContext;
    private final FlingController mFlingController;
    private final FlingListener mFlingListener = new FlingListenerAdapter() {
        @Override
        public void onFlingSendFinished(FlingData sentFlingData) {
            // A collapsed Fling returns before the flag is set, so a later send while expanded can
            // still trigger.
            if (mTouchOccurred || mFlingManager.isCollapsed()) {
                return;
            }
            if (!CacheUtil.hasCachedFlingVideos(mContext)) {
                return;
            }
            FlingMetricsHandler.getInstance().onMigrationPopupVideoShownAfterFling();
            PopupTutorialManager.getInstance().triggerTutorial();
            // Set after triggering so that repeated sends before detection stops cannot fire the
            // tutorial twice.
            mTouchOccurred = true;
        }
    };
    private FlingManager mFlingManager;
    private boolean mTouchOccurred = false;

    public FlingGestureDetector(Context context, FlingController flingController, FlingManager flingManager) {
        mContext = context;
        this.mFlingController = flingController;
        this.mFlingManager = flingManager;
    }

    @Override
    public void startDetection() {
        super.startDetection();
        // The same listener instance is added and removed, so stopDetection detaches exactly what
        // this call attached.
        mFlingController.addFlingListener(mFlingListener);
    }

    @Override
    public void stopDetection() {
        super.stopDetection();
        mFlingController.removeFlingListener(mFlingListener);
    }
}
