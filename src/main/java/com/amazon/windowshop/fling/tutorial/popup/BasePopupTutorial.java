package com.amazon.windowshop.fling.tutorial.popup;

import android.view.View;
import android.view.WindowManager;

import com.amazon.windowshop.fling.FlingBindingManager;
import com.amazon.windowshop.fling.fling.FlingMigrationListener;
import com.amazon.windowshop.fling.widget.PopupDialogFragment;

/**
 * Base class for a popup tutorial that shared overridden dimensions
 *
 */
public class BasePopupTutorial extends PopupDialogFragment {
    // notified when the user taps the popup to begin migrating to Wish Lists
    protected FlingMigrationListener mMigrationListener;
    // provided only so that the popup tutorial can toggle visibility of the overlay
    protected View mTutorialOverlay;

    public void init(FlingMigrationListener migrationListener) {
        mMigrationListener = migrationListener;
        mCancelable = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bounds are recomputed on every resume, so the dialog fits its content again after the
        // activity comes back.
        recomputeDialogBounds();
    }

    public void toggleOverlay(final boolean show) {
        FlingBindingManager.getInstance().binding().bUIViews.toggleOverlay(getActivity(), mTutorialOverlay, show);
    }

    /**
     * This will result in the dialog being properly measured and around its contents immediately and
     * will update the dialog bounds to match in the next layout pass.
     */
    protected void recomputeDialogBounds() {
        // Two passes are needed. First the width is fixed and the height wraps so the content can
        // measure. After the next layout, the decor view's measured size is copied into the
        // bounds.
        setDialogBounds(mDialog, mDialogWidth,
                WindowManager.LayoutParams.WRAP_CONTENT);
        final View decorWindowView = mDialog.getWindow().getDecorView();
        runAfterNextLayoutPass(decorWindowView, new Runnable() {
            @Override
            public void run() {
                setDialogBounds(mDialog, decorWindowView.getMeasuredWidth(),
                        decorWindowView.getMeasuredHeight());
            }
        }, 0);
    }
}
