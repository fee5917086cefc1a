package com.amazon.mShop.fling.WishListBottomSheet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.amazon.mShop.R;

/**
 * A DialogFragment that shows its content as a sheet at the bottom left of the activity window.
 * The dialog is only shown once an anchor view has been set, and its bounds are refreshed after
 * configuration changes.
 *
 * @param <PopupView>  The contained view
 */
public class BottomSheetDialogFragment<PopupView extends View> extends DialogFragment {
    /**
     * The tag is the runtime class name, so each subclass uses its own tag for both the fragment
     * and its back stack entry.
     */
    public final String DIALOG_TAG = getClass().getSimpleName();

    protected View mContent;
    protected View mAnchorView;
    protected Dialog mDialog;

    protected OnSizeChangedListener mSizeChangedListener;
    private OnConfigurationChangedListener mOnConfigurationChangedListener;
    private OnCloseListener mCloseListener;

    /**
     * Read on every touch and when the dialog is created. It controls outside-touch cancel and
     * back-key cancel together.
     */
    protected boolean mCancelable = true;
    /**
     * Preferred size in pixels. A width of 0 means the full decor view width, and the height is
     * capped at the decor view height.
     */
    protected int mDialogWidth;
    protected int mDialogHeight;

    public static interface OnCloseListener {
        public void onClose();
    }
    public static interface OnConfigurationChangedListener {
        public void onConfigurationChanged(Configuration newConfig);
    }

    /**
     * Sets the listener called when the dialog's view is destroyed.
     */
    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.mCloseListener = onCloseListener;
    }

    /**
     * Sets the listener called when the configuration changes.
     */
    public void setOnConfigurationChangedListener(OnConfigurationChangedListener onConfigurationChangedListener) {
        this.mOnConfigurationChangedListener = onConfigurationChangedListener;
    }

    /**
     * Informs the driver of this dialog when the dialog bounds have been set, so enclosed views
     * can adjust to the dialog size.
     */
    public static interface OnSizeChangedListener {
        public void onSizeChanged();
    }

    /**
     * When the bounds of this dialog are set this listener is used to notify the owner.
     *
     * @param listener  The event listener
     */
    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.mSizeChangedListener = listener;
    }

    /**
     * Shows the dialog with the given content.
     *
     * @param manager           The android FragmentManager for attaching this to
     * @param anchorView        The anchor view; the dialog is dismissed if it is not set
     * @param content           The full view that is contained in this dialog.
     * @param dialogPrefWidth   If the dialog has a pre-defined preferred width - then that width can be specified here.
     * @param dialogPrefHeight  If the dialog has a pre-defined preferred height - then that height can be specified here.
     */
    public void show(FragmentManager manager, View anchorView, PopupView content, int dialogPrefWidth, int dialogPrefHeight) {
        // Returns before storing anything, so the earlier anchor, content and size are kept.
        if (content == null) {
            Log.e(DIALOG_TAG, "Creating PopupDialogFragment with null view");
            return;
        }
        mAnchorView = anchorView;
        mContent = content;

        // Stored before the transaction because onCreateDialog later calls setDialogBounds with 0,
        // 0, which keeps these values.
        mDialogWidth = dialogPrefWidth;
        mDialogHeight = dialogPrefHeight;

        // If already added, show only updates the stored fields. Bounds are not reapplied until
        // refreshLayoutBounds runs.
        if (!this.isAdded()) {
            try {
                FragmentTransaction transaction = manager.beginTransaction();
                // The back stack entry is added only when the transaction allows it, so back can
                // pop the dialog.
                if (transaction.isAddToBackStackAllowed()) {
                    transaction.addToBackStack(DIALOG_TAG);
                }
                this.show(transaction, DIALOG_TAG);
            } catch (Exception e) {
                // The dialog could not be shown; nothing to do about it.
            }
        }
    }

    //=======================================================
    //----------------------( Framework hooks )-------------
    //=======================================================
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                boolean handled = super.onTouchEvent(event);
                // Only an unhandled ACTION_DOWN outside the window cancels, and only while
                // cancelable and showing.
                if (!handled && mCancelable && isShowing()) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (isOutOfBounds(event)) {
                            cancel();
                            handled = true;
                        }
                    }
                }
                return handled;
            }

            private boolean isOutOfBounds(MotionEvent event) {
                final int x = (int) event.getX();
                final int y = (int) event.getY();
                final View decorView = getWindow().getDecorView();
                // Touch coordinates are relative to the dialog window. A negative value or one
                // past the decor view size means the touch was outside it.
                return (x < 0) || (y < 0) || (x > decorView.getWidth()) || (y > decorView.getHeight());
            }
        };

        // Do nothing if anchor point wasn't set before the view showed up
        if (mAnchorView == null) {
            // A Dialog is still returned because the framework expects one from onCreateDialog.
            dismiss();
            return mDialog;
        }

        // Setting additional properties of the dialog window
        mDialog.setCanceledOnTouchOutside(mCancelable);
        setCancelable(mCancelable);
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // This top-left gravity is replaced by bottom-left in setDialogBounds.
        mDialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);

        WindowManager.LayoutParams mDialogLayoutParams = mDialog.getWindow().getAttributes();
        // set the animation for the dialog
        mDialogLayoutParams.windowAnimations = R.style.PopupDialogFragmentAnimation;

        // Set the position and size of the dialog within the activity window
        setDialogBounds(mDialog, 0, 0);

        return mDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view that already has a parent cannot be added again. The content is detached first so
        // it can be reused after the dialog is recreated.
        if (mContent != null && mContent.getParent() != null) {
            ((ViewGroup)mContent.getParent()).removeView(mContent);
        }
        // Replaces the window animation style set in onCreateDialog, so this one is what applies.
        getDialog().getWindow().setWindowAnimations(R.style.MenuDialogAnimation);
        return mContent;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mCloseListener != null){
            mCloseListener.onClose();
        }
        if(mContent !=null){
            if(mContent.getParent() != null){
                ((ViewGroup)mContent.getParent()).removeView(mContent);
            }
            // Content is dropped here. A new show call with content is needed before the dialog
            // can show again, or onCreateView returns null.
            mContent = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if(mOnConfigurationChangedListener != null){
            mOnConfigurationChangedListener.onConfigurationChanged(newConfig);
        }
        if (mAnchorView != null) {
            // Bounds are refreshed after the anchor's next layout pass plus 250 ms, so they use
            // the decor view's size after the change.
            runAfterNextLayoutPass(mAnchorView, new Runnable() {
                @Override
                public void run() {
                    refreshLayoutBounds();
                }
            }, 250);
        }
    }

    public void refreshLayoutBounds() {
        if ((mAnchorView != null) && (getDialog() != null)) {
            setDialogBounds(getDialog(), 0, 0);
        }
    }

    /**
     * Places the dialog window at the bottom left of the activity window and makes sure its size fits the screen
     *
     * @param dialog            A reference to the dialog window
     * @param dialogPrefWidth   If the dialog has a pre-defined preferred width - then that width can be specified here.
     * @param dialogPrefHeight  If the dialog has a pre-defined preferred height - then that height can be specified here.
     */
    protected void setDialogBounds(Dialog dialog, int dialogPrefWidth, int dialogPrefHeight) {
        // Zero means keep the stored value. That is why 0, 0 reapplies the size given to show.
        if (dialogPrefWidth != 0) {
            mDialogWidth = dialogPrefWidth;
        }
        if (dialogPrefHeight != 0) {
            mDialogHeight = dialogPrefHeight;
        }

        Activity activity = getActivity();
        if (activity != null && activity.getWindow() != null) {
            final View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
                // Setting the new position of the dialog
                final WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                // full width unless a width was given, height capped at the decor view height
                layoutParams.x = 0;
                layoutParams.y = 0;
                // Example: with a 1080x1920 decor view, width 0 and height 2500 give a window 1080
                // wide and 1920 high. A height of 600 stays 600.
                layoutParams.width = mDialogWidth == 0 ? decorView.getWidth() : mDialogWidth;
                layoutParams.height = (mDialogHeight < decorView.getHeight()) ? mDialogHeight : decorView.getHeight();

                // Together with x and y at 0, this puts the sheet flush against the bottom left
                // corner.
                layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                dialog.getWindow().setAttributes(layoutParams);

                // Called after every bounds change, including refreshes after a configuration
                // change.
                if (mSizeChangedListener != null) {
                    mSizeChangedListener.onSizeChanged();
                }
            }
        }
    }

    @SuppressLint("NewApi")
    public void runAfterNextLayoutPass(final View view, final Runnable runnable, final int delay) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the runnable runs once. The
                // removal method was renamed at API 16.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                if (delay > 0) {
                    // Created inside the layout callback, so it posts to the UI thread's looper.
                    Handler handler = new Handler();
                    handler.postDelayed(runnable, delay);
                } else {
                    runnable.run();
                }
            }
        });
    }
}
