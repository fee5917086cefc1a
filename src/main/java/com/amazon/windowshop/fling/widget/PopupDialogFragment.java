package com.amazon.windowshop.fling.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Rect;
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

import com.amazon.windowshop.R;

/**
 * Base class for popups that should be lifecycle managed (i.e. survive screen rotation) and which show up
 * as dialogs, but should function as if they were a normal view in context, such as pop-up tooltips, etc.
 *
 * @param <PopupView> View to show as popup
 */
public class PopupDialogFragment<PopupView extends View> extends DialogFragment {
    /**
     * Uses the runtime subclass name, so each subclass has its own fragment tag and back stack
     * name.
     */
    public final String DIALOG_TAG = getClass().getSimpleName();

    /** The position relative to the anchor at which the popup should show up. */
    public static enum Position {
        /** The dialog shows the popup's top-right corner anchored to the anchor's top-right corner. */
        ABOVE_RIGHT,
    }

    /** The view to anchor to. */
    protected View mAnchorView;

    /** The bounding box of the anchor view. */
    protected Rect mAnchorBoundingBox;

    /** The content view to show in the popup. */
    protected View mContent;

    /** The position of the dialog relative to the anchor. */
    protected Position mPosition;

    /** The width of the dialog. If unset or 0, the width of the anchor's window will be used. */
    protected int mDialogWidth;

    /** The height of the dialog. */
    protected int mDialogHeight;

    /** Offset in X-axis. */
    protected int mXOffset;

    /** Offset in Y-axis. */
    protected int mYOffset;

    /** The dialog we're creating. */
    protected Dialog mDialog;

    /** Whether the dialog can be closed by tapping outside it, on its edges. */
    protected boolean mCancelable = true;

    private OnCloseListener mCloseListener;

    protected OnSizeChangedListener mSizeChangedListener;

    public interface OnCloseListener
    {
        public void onClose();
    }

    public interface OnSizeChangedListener {
        public void onSizeChanged();
    }

    public void setOnCloseListener(OnCloseListener closeListener)
    {
        this.mCloseListener = closeListener;
    }

    /**
     * Sets this dialog's content properties and shows the dialog.
     * @param anchorView The view to anchor this dialog to.
     * @param view The content view to show.
     * @param pos The position of the dialog relative to the anchor.
     * @param xOffset
     * @param yOffset
     * @param width The width of the dialog. If 0, the width will be that of the anchor's window.
     * @param height The height of the dialog.
     */
    public void show(FragmentManager fragmentManager, View anchorView, PopupView view, Position pos, int xOffset, int yOffset, int width, int height) {
        // With a null view nothing is stored and nothing is shown.
        if (view == null) {
            Log.e(DIALOG_TAG, "Creating PopupDialogFragment with null view");
            return;
        }

        mAnchorView = anchorView;
        // This first box is replaced by setDialogBounds, which measures the anchor again.
        mAnchorBoundingBox = getBoundingBox(anchorView);
        mContent = view;
        mPosition = pos;
        mXOffset = xOffset;
        mYOffset = yOffset;
        mDialogWidth = width;
        mDialogHeight = height;

        // only show if it is not already shown
        if (!isAdded()) {
            try {
                FragmentTransaction tx = fragmentManager.beginTransaction();
                // This is false after disallowAddToBackStack, and adding would then throw.
                if (tx.isAddToBackStackAllowed()) {
                    tx.addToBackStack(DIALOG_TAG);
                }
                // Any exception from the transaction is discarded, so the popup simply does not
                // appear.
                show(tx, DIALOG_TAG);
            } catch (Exception e) {}
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar) {
            // Override auto-dismissing
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // super will only close the dialog if a touch event outside the dialog window happened
                boolean handled = super.onTouchEvent(event);
                // only handle here if not handled by Dialog/Window default impl.
                if (!handled && mCancelable) {
                    // isShowing will be false if the handled call calls dismiss, so this won't be run twice
                    if (isShowing() && event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (isOutOfBounds(event)) {
                            cancel();
                            handled = true;
                        }
                    }
                }
                return handled;
            }

            // Coordinates are relative to the dialog window. A point exactly on the right or
            // bottom edge counts as inside.
            private boolean isOutOfBounds(MotionEvent event) {
                final int x = (int) event.getX();
                final int y = (int) event.getY();
                final View decorView = getWindow().getDecorView();
                return (x < 0 || y < 0 || x > decorView.getWidth() || y > decorView.getHeight());
            }
        };

        // The fields are set only by show(), so an instance recreated by the fragment manager has
        // no anchor.
        if (mAnchorView == null) {
            // undefined state, dismiss
            dismiss();
            return mDialog;
        }

        mDialog.setCanceledOnTouchOutside(mCancelable);
        setCancelable(mCancelable);

        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // <editor-fold desc="Set the default bounds, sizes and location">
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // TOP|LEFT makes lp.x and lp.y offsets from the top-left corner.
        mDialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.windowAnimations = R.style.PopupDialogFragmentAnimation;
        // Passing 0 for both keeps the stored width and height.
        setDialogBounds(mDialog, 0, 0);
         // </editor-fold>

        return mDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so it is detached from any previous dialog before being
        // returned.
        if (mContent != null && mContent.getParent() != null) {
            ((ViewGroup) mContent.getParent()).removeView(mContent);
        }
        // TODO: parametize this
        getDialog().getWindow().getAttributes().windowAnimations = R.style.FlingTooltipBounceAnimation;
        return mContent;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This runs every time the dialog's view is destroyed.
        if (mCloseListener != null) {
            mCloseListener.onClose();
        }
        if (mContent != null) {
            if (mContent.getParent() != null) {
                ((ViewGroup) mContent.getParent()).removeView(mContent);
            }
            // After this, onCreateView would return null until show() supplies new content.
            mContent = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mAnchorView != null) {
            // The anchor has not moved to its new position yet. Bounds are read after its next
            // layout, plus a further 250 ms.
            runAfterNextLayoutPass(mAnchorView, new Runnable() {
                @Override
                public void run() {
                    refreshLayoutBounds();
                }
            }, 250);
        }
    }

    /** Refreshes the size & location of the popup. Client should call if content/anchor view bounds change. */
    public void refreshLayoutBounds() {
        if (mAnchorView != null && getDialog() != null) {
            setDialogBounds(getDialog(), 0, 0);
        }
    }

    /**
     * A width or height of 0 keeps the stored value.
     */
    protected void setDialogBounds(Dialog dialog, int width, int height) {
        if (width != 0) {
            mDialogWidth = width;
        }
        if (height != 0) {
            mDialogHeight = height;
        }
        mAnchorBoundingBox = getBoundingBox(mAnchorView);

        Activity activity = getActivity();
        if (activity == null || activity.getWindow() == null) {
            return;
        }

        View decorView = activity.getWindow().getDecorView();
        if (decorView == null) {
            return;
        }

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.y = mAnchorBoundingBox.bottom; // default pos
        switch (mPosition) {
            case ABOVE_RIGHT:
                lp.x = mAnchorBoundingBox.right;
                // Before offsets, the dialog's left edge sits on the anchor's right edge and its
                // bottom edge on the anchor's top. For example, an anchor top of 300 and a height
                // of 120 give y 180.
                lp.y = mAnchorBoundingBox.top - mDialogHeight;
                break;
        }

        lp.x += mXOffset;
        lp.y += mYOffset;
        // A stored width of 0 means the full width of the activity's decor view.
        lp.width = (mDialogWidth == 0) ? decorView.getWidth() : mDialogWidth;
        // if our dialog doesn't fit, scrunch height (prefer top always aligned)
        int maxAvailHeight = decorView.getHeight() - lp.y;
        // For example, a decor height of 800, y 700 and a height of 300 give a height of 100.
        lp.height = (mDialogHeight < maxAvailHeight) ? mDialogHeight : maxAvailHeight;

        dialog.getWindow().setAttributes(lp);

        if (mSizeChangedListener != null) {
            mSizeChangedListener.onSizeChanged();
        }
    }

    /**
     * Runs a runnable after the next time a {@code View}'s layout is calculated.
     *
     * @param view The view to listen events on.
     * @param runnable The runnable to run.
     * @param offset The amount of time to offset running.
     */
    @SuppressLint("NewApi")
    public void runAfterNextLayoutPass(final View view, final Runnable runnable, final int offset) {
        // One-shot: the listener removes itself on its first callback.
        view.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // removeOnGlobalLayoutListener exists only from Jelly Bean on.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        //noinspection deprecation
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    else {
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    if (offset > 0) {
                        (new Handler()).postDelayed(runnable, offset);
                    }
                    else {
                        runnable.run();
                    }
                }
            });
    }

    protected Rect getBoundingBox(View v) {
        if (v == null) {
            return null;
        }

        int[] location = new int[2];
        // Window coordinates of the anchor are used directly as the dialog window's position.
        v.getLocationInWindow(location);
        return new Rect(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight());
    }

}
