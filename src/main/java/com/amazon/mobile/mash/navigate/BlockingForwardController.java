package com.amazon.mobile.mash.navigate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.amazon.mobile.mash.transition.TransitionType;

/**
 * This class provides methods to do the intermediate blocking UI before launching a new page.
 * The new page stays hidden while the blocking UI is shown, and when it's ready to show, the
 * intermediate UI is stopped.
 */
public class BlockingForwardController {

    private final static String TAG = BlockingForwardController.class.getSimpleName();

    private ProgressDialog mProgressDialog;

    private FragmentStack mFragmentStack;

    // The following member variables are only used for blocking navigation.
    private FragmentStackItem mHiddenFragmentStackItem;

    private TransitionType mPendingTransitionEffect;

    private Op mPendingOp;

    /**
     * When viewing a new page, an intermediate screen is displayed while waiting for the page to
     * be rendered. If the load time exceeds the blocking timeout, the hidden page is shown anyway.
     */
    private final Runnable mPendingRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                stopBlockingProcess();
            } catch (NavigationFailedException e) {
                // A failure here is only logged; nothing is rethrown from the posted task.
                Log.e(TAG, "Failed to execute the pending runnable", e);
            }
        }
    };

    private boolean mIsBlockingUserInteraction;

    /**
     * Create an instance of BlockingForwardController
     * @param fragmentStack the fragmentStack to operate
     */
    public BlockingForwardController(FragmentStack fragmentStack) {
        mFragmentStack = fragmentStack;
    }

    /**
     * @return whether the FragmentStack is in a blocking UI state
     */
    public boolean isBlockingUserInteraction() {
        return mIsBlockingUserInteraction;
    }

    /**
     * start the blocking process with a blocking UI
     * @param hiddenFragmentStackItem the new fragment stack item to be shown later in the
     *                                {@link #stopBlockingProcess()}
     * @param pendingTransitionEffect the relative transition to apply later in the
     *                                {@link #stopBlockingProcess()}
     * @param loadingText the loading text to be shown in the intermediate UI
     * @param blockingTimeout the blocking timeout to prevent the blocking UI from being shown
     *                        forever.
     * @param pendingOp the pending NavigationOp to be committed later in the
     *                  {@link #stopBlockingProcess()}
     */
    void startBlockingProcess(FragmentStackItem hiddenFragmentStackItem,
            TransitionType pendingTransitionEffect, String loadingText,
            int blockingTimeout, Op pendingOp) {
        mHiddenFragmentStackItem = hiddenFragmentStackItem;
        mPendingOp = pendingOp;
        mPendingTransitionEffect = pendingTransitionEffect;
        // The pending fields must be set before blocking starts, because the timeout task reads
        // them.
        blockUserInteraction(loadingText, blockingTimeout);
    }

    /**
     * stop the blocking process with the preview block UI. Then, show the hidden fragment.
     * @throws NavigationFailedException if passing a NavigationOp that is disallowed to be adjacent
     *         to the current
     */
    void stopBlockingProcess() throws NavigationFailedException {
        // Guards against the second of the two triggers, the timeout and page-ready, showing the
        // page again.
        if (mIsBlockingUserInteraction) {
            // If this throws, the UI is still unblocked, but the pending fields keep their values.
            try {
                pageIsReadyToDisplay(mPendingTransitionEffect, mPendingOp, mHiddenFragmentStackItem);
            } finally {
                unBlockUserInteraction();
            }

            // Cleared only after a successful display, so the next start begins from null fields.
            mPendingTransitionEffect = null;
            mPendingOp = null;
            mHiddenFragmentStackItem = null;
        }
    }

    /**
     * Hides the loading indicator and displays the loaded fragment.
     * @throws NavigationFailedException if passing a NavigationOp that is disallowed to be adjacent
     *         to the current
     */
    protected void pageIsReadyToDisplay(TransitionType transitionEffect, Op pendingOp,
                                        FragmentStackItem hiddenFragmentStackItem)
            throws NavigationFailedException {
        int enterAnim = mFragmentStack.getForwardEnterAnimation(transitionEffect);
        int exitAnim = mFragmentStack.getForwardExitAnimation(transitionEffect);
        // Pages dropped by the back step are removed with no animation.
        int removedAnim = 0;

        if (pendingOp == null) {
            // A plain forward uses both the enter and the exit animation.
            mFragmentStack.showHiddenFragment(hiddenFragmentStackItem, enterAnim, exitAnim);
        } else {
            // Only commands 2, 3 and 4 run a back step first. Any other command only shows the
            // hidden fragment.
            switch (pendingOp.command()) {
                case 2: // back
                    BackOp backOp = (BackOp)pendingOp;
                    SwitchTransaction transaction =
                            mFragmentStack.startTransaction(removedAnim, exitAnim);
                    mFragmentStack.goBack(backOp.getBackAmount(), transaction, false);
                    break;
                case 3: // back to bookmark
                    BackToBookmarkOp backToBookmarkOp = (BackToBookmarkOp)pendingOp;
                    SwitchTransaction backtoBookmarkTransaction =
                            mFragmentStack.startTransaction(removedAnim, exitAnim);
                    mFragmentStack.gotoBookmark(backToBookmarkOp.getBookmark(),
                            backtoBookmarkTransaction, false);
                    break;
                case 4: // back to root
                    SwitchTransaction goBackTransaction =
                            mFragmentStack.startTransaction(removedAnim, exitAnim);
                    // Going back by total minus one leaves only the root; for example, 5 pages
                    // gives goBack(4), which leaves 1.
                    mFragmentStack.goBack(mFragmentStack.getTotalPageSize() -1,
                            goBackTransaction, false);
                    break;
            }
            // Exit animation is 0 because the back transaction already applied exitAnim to the
            // departing page.
            mFragmentStack.showHiddenFragment(hiddenFragmentStackItem, enterAnim, 0);
        }
    }

    /**
     * Flag that our FragmentStack is blocking user interaction and blocks user interaction by
     * displaying a progress dialog, or by making the window untouchable when there is no text.
     */
    private void blockUserInteraction(String loadingText, int blockingTimeout) {
        // TextUtils.isEmpty treats null as empty, so null text also makes the window untouchable.
        // The FragmentStack context must be an Activity, or the cast in the else branch throws
        // ClassCastException.
        if (!TextUtils.isEmpty(loadingText)) {
            mProgressDialog = new ProgressDialog(mFragmentStack.getContext());
            mProgressDialog.setMessage(loadingText);
            mProgressDialog.show();
            // Not cancelable, so the back key cannot dismiss the dialog before the page is shown.
            mProgressDialog.setCancelable(false);
        } else {
            ((Activity) mFragmentStack.getContext()).getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        // Set before the timeout is posted, so the timeout task always finds the flag set.
        mIsBlockingUserInteraction = true;

        // Stop blocking after the timeout even if the page never reports that it is ready.
        mFragmentStack.postDelayed(mPendingRunnable, blockingTimeout);
    }

    /**
     * Enables user input touch events to the web fragment.
     */
    private void unBlockUserInteraction() {

        // Handle showing/removing the progress dialog.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            // The untouchable flag below is cleared in both cases, even when the dialog branch was
            // used to block.
            mProgressDialog.dismiss();
        }
        ((Activity) mFragmentStack.getContext()).getWindow()
                .clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        //Set this after the dialog is done to unblock all navigation.
        mIsBlockingUserInteraction = false;

        // Cancel the pending task for loading a screen.
        mFragmentStack.removeCallbacks(mPendingRunnable);
    }

    /**
     * clear all pending tasks.
     */
    void clearPendingTask() {
        // Cancel the pending task for loading a screen.
        mFragmentStack.removeCallbacks(mPendingRunnable);

        // Unlike unBlockUserInteraction(), this leaves the blocking flag and the window's
        // untouchable flag as they are.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
