package com.amazon.windowshop.fling.tutorial;

import android.view.View;
import android.view.ViewGroup;

import com.amazon.mShop.util.UIUtils;
import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.scratchpad.FlingMigrationListener;
import com.amazon.windowshop.fling.widget.PopupDialogFragment;

/**
 * A base class for the Fling popup tutorial
 */
public class BaseFlingPopupTutorial extends PopupDialogFragment {
    protected FlingMigrationListener mMigrationListener;
    protected View mTutorialOverlay;

    public BaseFlingPopupTutorial(FlingMigrationListener migrationListener) {
        mMigrationListener = migrationListener;
        mCancelable = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // recompute the dialog bounds on every resume
        recomputeDialogBounds();
    }

    /**
     * Animate the action bar, progress bar and tutorial overlays in or out together.
     *
     * @param showOverlay true to fade the overlays in, false to fade them out
     */
    public void toggleOverlay(boolean showOverlay) {
        // All three overlays share one duration and one target alpha, so they fade in and out in
        // step.
        final int duration = getResources().getInteger(R.integer.fling_popup_video_tutorial_overlay_duration_ms);
        final View actionBarOverlay = getActivity().findViewById(R.id.action_bar_overlay);
        final View progressBarOverlay = getActivity().findViewById(R.id.progress_bar_overlay);
        UIUtils.setViewVisibilityAnimated(actionBarOverlay, showOverlay ? 1f : 0f, duration);
        UIUtils.setViewVisibilityAnimated(progressBarOverlay, showOverlay ? 1f : 0f, duration);
        UIUtils.setViewVisibilityAnimated(mTutorialOverlay, showOverlay ? 1f : 0f, duration);
    }

    /**
     * Sizes the dialog in two passes and needs mDialog to exist already. The first pass uses the
     * stored width and wraps the height. The second pass fills the whole decor view once it has
     * been laid out.
     */
    protected void recomputeDialogBounds() {
        // first, set size based off of doing nothing, i.e. xml or previously set values
        setDialogBounds(mDialog, mDialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // then, when that's laid out, recompute based off of decor view, i.e. full screen space filled
        final View decorWindowView = mDialog.getWindow().getDecorView();
        // The measured size is read inside the callback because the decor view is only measured at
        // its new size after the next layout pass.
        runAfterNextLayoutPass(decorWindowView,
                new Runnable() {
                    @Override
                    public void run() {
                        setDialogBounds(mDialog, decorWindowView.getMeasuredWidth(), decorWindowView.getMeasuredHeight());
                    }
                }
        );
    }
}
