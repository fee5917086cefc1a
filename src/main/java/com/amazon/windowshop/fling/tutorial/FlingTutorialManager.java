package com.amazon.windowshop.fling.tutorial;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.amazon.windowshop.fling.FlingController;
import com.amazon.windowshop.fling.FlingFragment;
import com.amazon.windowshop.fling.scratchpad.FlingMigrationListener;
import com.amazon.windowshop.fling.scratchpad.Scratchpad;
import com.amazon.windowshop.fling.widget.SharedInterceptRelativeLayout;

import java.util.ArrayList;

/**
 * This manager runs the tutorial detectors and, when invoked, shows the matching
 * popup tutorial.
 */
public class FlingTutorialManager {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static FlingTutorialManager mInstance;


    private Activity mActivity;
    private boolean mIsNewFlingUser;
    private Scratchpad mScratchpad;
    private View mTutorialOverlay;
    private ImageButton mMenuButton;
    private FlingController mFlingController;
    private SharedInterceptRelativeLayout mSharedInterceptLayout;
    private FlingMigrationListener mMigrationListener;
    private ArrayList<FlingTutorialDetector> mTutorialDetectors;
    private FlingPopupVideoTutorial mVideoTutorial;
    private FlingPopupMessageTutorial mMessageTutorial;
    private FlingSearchViewTutorialDetector mSearchViewDetector;

    private FlingTutorialManager() {}

    /**
     * One instance for the lifecycle of Application
     * @return The shared instance
     */
    public static FlingTutorialManager getInstance() {
        if(mInstance == null) {
            mInstance = new FlingTutorialManager();
        }

        return mInstance;
    }

    /**
     * Must run before the other methods, which use the detector list and views set here. Each call
     * replaces the detectors with new instances.
     */
    public void init(final Activity activity, final Scratchpad scratchpad,
                     FlingFragment.ViewHolder viewHolder, FlingController flingController,
                     SharedInterceptRelativeLayout sharedInterceptLayout)
    {
        mActivity = activity;
        mScratchpad = scratchpad;
        mMenuButton = viewHolder.singleMenuButton;
        mTutorialOverlay = viewHolder.tutorialOverlay;
        mFlingController = flingController;
        mSharedInterceptLayout = sharedInterceptLayout;

        mTutorialDetectors = new ArrayList<FlingTutorialDetector>();
        // Detectors are updated in this order. The search view detector is also kept separately
        // for clearAllState.
        mTutorialDetectors.add(new FlingMigrationTutorialDetector(mScratchpad));
        mSearchViewDetector = new FlingSearchViewTutorialDetector(mSharedInterceptLayout);
        mTutorialDetectors.add(mSearchViewDetector);
        mTutorialDetectors.add(new FirstFlingTutorialDetector(activity, mSharedInterceptLayout, mFlingController, mScratchpad));
    }

    /**
     * Clears the showing flags on existing popups directly, then resets every detector.
     */
    public void clearAllState(Context context) {
        mSearchViewDetector.clearAllState(context);
        if (mVideoTutorial != null) {
            mVideoTutorial.mIsShowing = false;
        }

        if(mMessageTutorial != null) {
            mMessageTutorial.mIsShowing = false;
        }

        // Tells all tutorials to clear their state data that is used to run
        for(FlingTutorialDetector tutorial : mTutorialDetectors) {
            tutorial.onResetDetector();
        }
    }

    /**
     * Call to use to update the state of the manager to update which tutorials
     * should now be shown. Whenever the state has changed such that a new tutorial
     * should be shown, this should be called before calling {@link #triggerTutorial()}
     *
     * @param isNewFlingUser Whether the currently logged in user is someone who is new to
     *                  fling or has browsed in fling before.
     */
    public void updateTutorialTriggers(boolean isNewFlingUser) {
        mIsNewFlingUser = isNewFlingUser;

        // While a popup is showing, only the new-user flag is updated and the detectors are left
        // as they are.
        if(!isPopupShowing()) {
            // Stopping before starting leaves every detector running, and then each one gets a
            // chance to trigger.
            stopDetectors();
            startDetectors();

            for(FlingTutorialDetector detector : mTutorialDetectors) {
                detector.onUpdateDetection(mActivity);
            }
        }
    }

    /**
     * Used to manually trigger a tutorial. This will create a popup to show the tutorial and
     * automatically stop any currently running tutorial detectors.
     *
     * If the scratchpad is not visible, it is shown before the tutorial.
     */
    public void triggerTutorial() {
        // When the scratchpad is hidden, the popup appears only after the show animation ends.
        // Otherwise it is posted so it runs after the current event.
        if(!mScratchpad.isVisible()) {
            mScratchpad.animateShow(0l, new Runnable() {
                @Override
                public void run() {
                    showPopupTutorial();
                }
            });
        } else {
            mSharedInterceptLayout.post(new Runnable() {
                @Override
                public void run() {
                    showPopupTutorial();
                }
            });
        }

        // Detectors stop right away, before the popup is actually shown.
        stopDetectors();
    }

    public void showPopupTutorial() {
        if(!isPopupShowing()) {
            // The flag from the last updateTutorialTriggers call picks the video popup for new
            // users and the message popup otherwise. Whatever migration listener is set at this
            // moment is the one passed in.
            if(mIsNewFlingUser) {
                mVideoTutorial = new FlingPopupVideoTutorial(mMigrationListener);
                mVideoTutorial.show(mActivity, mMenuButton, mTutorialOverlay);
            } else {
                mMessageTutorial = new FlingPopupMessageTutorial(mMigrationListener);
                mMessageTutorial.show(mActivity, mMenuButton, mTutorialOverlay);
            }
        }
    }

    private boolean isPopupShowing() {
        boolean isShowing = false;
        if(mVideoTutorial != null && mVideoTutorial.isShowing()) {
            isShowing = true;
        }

        if(mMessageTutorial != null && mMessageTutorial.isShowing()) {
            isShowing = true;
        }

        return isShowing;
    }

    public boolean isNewFlingUser() {
        return mIsNewFlingUser;
    }

    public void setMigrationListener(FlingMigrationListener listener) {
        mMigrationListener = listener;
    }

    private void startDetectors() {
        for(FlingTutorialDetector detector : mTutorialDetectors) {
            detector.startDetection();
        }
    }

    private void stopDetectors() {
        for(FlingTutorialDetector detector : mTutorialDetectors) {
            detector.stopDetection();
        }
    }
}
