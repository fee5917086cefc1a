package com.amazon.windowshop.fling.tutorial.popup;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;

import com.amazon.windowshop.fling.FlingBindingManager;
import com.amazon.windowshop.fling.FlingController;
import com.amazon.windowshop.fling.FlingFragment;
import com.amazon.windowshop.fling.fling.FlingManager;
import com.amazon.windowshop.fling.fling.FlingMigrationListener;
import com.amazon.windowshop.fling.widget.SharedInterceptRelativeLayout;

import java.util.ArrayList;

/**
 * Shared singleton that owns the trigger detectors and both popups. init must run before the other
 * methods, because the activity and detector list are set only there. getInstance is
 * unsynchronized, so call it from one thread.
 */
public class PopupTutorialManager {
    private static PopupTutorialManager mInstance;
    // the shared layout containing tutorial overlay, fling view elements, and the popup
    private SharedInterceptRelativeLayout mSharedInterceptLayout;
    // the fragment activity that will host the popup
    private FragmentActivity mActivity;
    // fling object to determine whether fling is shown or hidden
    private FlingManager mFlingManager;
    // the menu button on which to anchor the popups
    private ImageButton mMenuButton;
    // controller that reports fling events to the detectors
    private FlingController mFlingController;
    // base detectors list
    private ArrayList<BaseDetector> mTutorialDetectors;
    /**
     * Kept apart from the list because clearAllState also calls reset on it.
     */
    private BaseDetector mSearchViewDetector;
    // translucent overlay shown behind the popups
    private View mTutorialOverlay;

    // popups
    private VideoPopupTutorial mVideoTutorial;
    private MessagePopupTutorial mMessageTutorial;

    // State of new/old user
    private boolean mIsNewFlingUser;

    // notified when the user taps the popup to begin migrating to Wish Lists
    private FlingMigrationListener mMigrationListener;

    private PopupTutorialManager() {
    }

    public static PopupTutorialManager getInstance() {
        if (mInstance == null) {
            mInstance = new PopupTutorialManager();
        }
        return mInstance;
    }

    /**
     * Initializes tutorial manager
     *
     * @param activity                 The fragment activity that will host the popup.
     * @param flingManager             Used to determine whether Fling is shown or hidden.
     * @param viewHolder               Holds the menu button on which to anchor the popups and the tutorial overlay.
     * @param flingController          Controller that reports fling events to the detectors.
     * @param sharedInterceptLayout    The shared layout containing tutorial overlay, fling view elements, and
     *                                 the popup.
     */
    public void init(FragmentActivity activity, FlingManager flingManager, FlingFragment.ViewHolder viewHolder,
                     FlingController flingController, SharedInterceptRelativeLayout sharedInterceptLayout) {
        mActivity = activity;
        mFlingManager = flingManager;
        mMenuButton = viewHolder.singleMenuButton;
        mTutorialOverlay = viewHolder.tutorialOverlay;
        mFlingController = flingController;
        mSharedInterceptLayout = sharedInterceptLayout;

        mTutorialDetectors = new ArrayList<>();
        // Detectors are started, updated and stopped in the order they are added here.
        mTutorialDetectors.add(new FlingVisibilityDetector(mFlingManager));

        mSearchViewDetector = FlingBindingManager.getInstance().binding().bSearch.createSearchDetector(mSharedInterceptLayout);
        mTutorialDetectors.add(mSearchViewDetector);

        mTutorialDetectors.add(new FlingGestureDetector(activity, mFlingController, mFlingManager));
    }

    /**
     * Requires init. It clears the showing flags without dismissing any dialog, so a visible popup
     * stays on screen but no longer blocks new triggers.
     */
    public void clearAllState(Context context) {
        mSearchViewDetector.reset(context);

        if (mVideoTutorial != null) {
            mVideoTutorial.mIsShowing = false;
        }

        if (mMessageTutorial != null) {
            mMessageTutorial.mIsShowing = false;
        }

        for (BaseDetector detector : mTutorialDetectors) {
            detector.onResetDetector();
        }
    }

    /**
     * Restarts tutorial trigger detection and updates each detector, unless a popup is showing
     *
     * @param isNewFlingUser
     */
    public void updateTutorialTriggers(boolean isNewFlingUser) {
        mIsNewFlingUser = isNewFlingUser;

        // While a popup is up the detectors are left untouched, so no second popup can be queued.
        if (isPopupShowing()) {
            return;
        }

        // Stopping before starting removes each detector's listeners, so repeated updates do not
        // register them twice.
        stopDetectors();
        startDetectors();

        for (BaseDetector detector : mTutorialDetectors) {
            detector.onUpdateDetection(mActivity);
        }
    }

    public void triggerTutorial() {
        // If Fling is hidden, it is animated in and the popup is shown when the animation
        // completes. Otherwise the show is posted to run after the current event.
        if (!mFlingManager.isVisible()) {
            mFlingManager.animateShow(0L, new Runnable() {
                @Override
                public void run() {
                    PopupTutorialManager.this.showPopupTutorial();
                }
            });
        } else {
            mSharedInterceptLayout.post(new Runnable() {
                @Override
                public void run() {
                    PopupTutorialManager.this.showPopupTutorial();
                }
            });
        }

        // Detectors stop as soon as a trigger fires, before the popup appears, so a second trigger
        // cannot follow.
        stopDetectors();
    }

    /**
     * Shows the video tutorial popup if the user is new, or the message popup if not.
     */
    public void showPopupTutorial() {
        // Guards against two triggers both reaching this point before either popup is marked
        // showing.
        if (isPopupShowing()) {
            return;
        }

        // The choice uses the flag from the latest updateTutorialTriggers call. A new fragment is
        // built each time, and the migration listener may still be null.
        if (mIsNewFlingUser) {
            mVideoTutorial = new VideoPopupTutorial();
            mVideoTutorial.init(mMigrationListener);
            mVideoTutorial.show(mActivity, mMenuButton, mTutorialOverlay);
        } else {
            mMessageTutorial = new MessagePopupTutorial();
            mMessageTutorial.init(mMigrationListener);
            mMessageTutorial.show(mActivity, mMenuButton, mTutorialOverlay);
        }
    }

    private boolean isPopupShowing() {
        boolean showing = false;
        if (mVideoTutorial != null && mVideoTutorial.isShowing()) {
            showing = true;
        }

        if (mMessageTutorial != null && mMessageTutorial.isShowing()) {
            showing = true;
        }

        return showing;
    }

    public boolean isNewFlingUser() {
        return mIsNewFlingUser;
    }

    public void setMigrationListener(FlingMigrationListener migrationListener) {
        mMigrationListener = migrationListener;
    }

    private void startDetectors() {
        for (BaseDetector detector : mTutorialDetectors) {
            detector.startDetection();
        }
    }

    /**
     * The null checks let this run before init has built the list.
     */
    private void stopDetectors() {
        if (mTutorialDetectors != null) {
            for (BaseDetector detector : mTutorialDetectors) {
                if (detector != null) {
                    detector.stopDetection();
                }
            }
        }
    }
}
