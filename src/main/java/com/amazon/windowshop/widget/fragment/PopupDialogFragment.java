/*
 * Shows a caller-supplied content view in a non-fullscreen dialog placed just below an anchor
 * view, and closes it when the user touches outside the dialog window. show() stores the anchor,
 * content and position, then commits the fragment; onCreateDialog and setDialogBounds read those
 * fields to size and place the window. setPosition() and configuration changes recompute the
 * bounds from the same fields. When the view is destroyed, the close listener fires and the
 * content and anchor are released.
 */
package com.amazon.windowshop.widget.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.util.ViewUtil;

/** Container for rendering arbitrary content anchored in a specific location, not intended for full screen rendering. */
public final class PopupDialogFragment extends DialogFragment {

    /** The position where the content will be anchored. */
    public static enum Position {
        /** Below the anchor, with its left edge lined up with the left edge of the anchor. */
        BELOW_RIGHT,

        /** Below the anchor, horizontally centered with respect to the anchor. */
        BELOW_CENTER
    }

    /**
     * Both listeners are optional; each is null-checked before it is called.
     */
    private OnCloseListener mCloseListener;
    private OnSizeChangedListener mSizeChangedListener;

    private View mAnchor;
    private View mContent;
    private Position mPosition;

    /**
     * mXOffset is added to the computed x. mYOffset is always assigned 0, so the vertical offset
     * has no effect.
     */
    private int mXOffset;
    private int mYOffset;

    public interface OnCloseListener {
        void onClose();
    }

    public interface OnSizeChangedListener {
        void onSizeChanged();
    }

    public void setOnCloseListener(final OnCloseListener closeListener) {
        mCloseListener = closeListener;
    }

    public void setOnSizeChangedListener(final OnSizeChangedListener sizeChangedListener) {
        mSizeChangedListener = sizeChangedListener;
    }

    /** Show the dialog with the provided content anchored to the provided view at the provided position. */
    public void show(final FragmentManager manager, View anchor, View content, Position position, final int xOffset, final int yOffset) {
        // The fixed tag lets the manager hold at most one popup; while one exists, the call does
        // nothing and the arguments are discarded.
        Fragment existingDialog = manager.findFragmentByTag("popup_dialog_fragment");
        if (existingDialog == null) {
            mAnchor = anchor;
            mContent = content;
            mPosition = position;
            mXOffset = xOffset;
            mYOffset = 0;
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.addToBackStack("popup_dialog_fragment");
            show(transaction, "popup_dialog_fragment");
            // Running pending transactions right away creates the dialog before show() returns, so
            // getDialog() is non-null for a following setPosition() call.
            manager.executePendingTransactions();
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar) {
            @Override
            public boolean onTouchEvent(final MotionEvent event) {
                boolean result = super.onTouchEvent(event);

                // Only unhandled ACTION_DOWN events are checked. Event coordinates are relative to
                // the dialog window, so negative values mean above or left of it.
                if (!result && isShowing() && event.getAction() == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    View decor = getWindow().getDecorView();
                    boolean outside =
                            x < 0
                            || y < 0
                            || x > decor.getWidth()
                            || y > decor.getHeight();

                    if (outside) {
                        cancel();
                        result = true;
                    }
                }
                return result;
            }
        };
        // Only show() sets mAnchor, and the bounds cannot be computed without it, so the dialog is
        // dismissed instead of being positioned.
        if (mAnchor == null) {
            dismiss();
        } else {
            dialog.setCanceledOnTouchOutside(true);
            setCancelable(true);

            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // TOP|LEFT gravity makes params.x and params.y absolute offsets from the top-left
            // corner, matching the coordinates from getLocationInWindow.
            dialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
            dialog.getWindow().getAttributes().windowAnimations = R.style.PopupDialogFragmentAnimation;

            setDialogBounds(dialog);
        }
        return dialog;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The caller's view is returned as is, so it must have no parent when the fragment builds
        // its view.
        return mContent;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mCloseListener != null) {
            mCloseListener.onClose();
        }
        // The content view is detached from its parent so the same instance can be added to a
        // parent again later; a view that still has a parent cannot be added.
        if (mContent != null) {
            ((ViewGroup) mContent.getParent()).removeView(mContent);
            mAnchor = null;
            mContent = null;
        }
    }

    public View getAnchor() {
        return mAnchor;
    }

    /**
     * Adjust the position of the dialog.
     * @param position where the content is anchored relative to the anchor view
     * @param xOffset horizontal offset to add to the position
     * @param yOffset ignored; the vertical offset is reset to 0
     */
    public void setPosition(final Position position, final int xOffset, final int yOffset) {
        if (getDialog() != null) {
            mPosition = position;

            mXOffset = xOffset;
            mYOffset = 0;
            setDialogBounds(getDialog());
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        if (mAnchor != null) {
            // Waiting for the next layout pass lets the anchor's location reflect the new
            // configuration before the bounds are recomputed.
            ViewUtil.runAfterNextLayoutPass(mAnchor, new Runnable() {
                @Override
                public void run() {
                    if (getDialog() != null) {
                        setDialogBounds(getDialog());
                    }
                }
            });
        }
    }

    /** Adjust the bounds of the dialog so that the anchor view for the dialog is in the position specified. */
    private void setDialogBounds(final Dialog dialog) {
        int[] anchorViewLoc = new int[2];
        mAnchor.getLocationInWindow(anchorViewLoc);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The size comes from fixed dimension resources, not from the content; the height uses the
        // max-height dimension.
        params.width = getActivity().getResources().getDimensionPixelSize(R.dimen.refinement_menu_popup_width);
        params.height = getActivity().getResources().getDimensionPixelSize(R.dimen.refinement_menu_popup_max_height);

        switch (mPosition) {
        case BELOW_RIGHT:
            params.x = anchorViewLoc[0];
            params.y = anchorViewLoc[1] + mAnchor.getHeight();
            break;
        case BELOW_CENTER:
            // Both halves use integer division, and rounding happens after it. Example: anchor at
            // x=100 with width 50 and popup width 300 gives 100 - 150 + 25 = -25, which centres
            // the popup under the anchor.
            params.x = anchorViewLoc[0] - Math.round(params.width / 2) + Math.round(mAnchor.getWidth() / 2);
            params.y = anchorViewLoc[1] + mAnchor.getHeight();
            break;
        default:
            break;
        }

        // The offset is applied after the position case, so it shifts either anchoring the same
        // way.
        params.x += mXOffset;
        params.y += mYOffset;

        dialog.getWindow().setAttributes(params);

        // The listener runs after every bounds update, including calls from setPosition and
        // configuration changes.
        if (mSizeChangedListener != null) {
            mSizeChangedListener.onSizeChanged();
        }
    }
}
