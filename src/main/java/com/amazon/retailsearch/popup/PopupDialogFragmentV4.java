package com.amazon.retailsearch.popup;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog fragment that shows a content view as a popup next to an anchor view of its activity.
 */
public class PopupDialogFragmentV4 extends DialogFragment {

    private static final String TAG = PopupDialogFragmentV4.class.getSimpleName();

    /**
     * Told when the popup is dismissed or cancelled.
     */
    public interface OnCloseListener {
        void onClose();
    }

    private OnCloseListener mCloseListener;
    private int mAnchorId;
    private View mContent;
    private Position mPosition;
    private int mOffsetX;
    private int mOffsetY;
    private int mWidth;
    private int mHeight;

    public void setOnCloseListener(final OnCloseListener listener) {
        mCloseListener = listener;
    }

    /**
     * Shows the content at the given position of the view with id anchorId, moved by the offsets,
     * in a window of the given size (or a ViewGroup.LayoutParams constant).
     */
    public void show(final FragmentManager fragmentManager, final int anchorId, final View content,
            final Position position, final int offsetX, final int offsetY, final int width, final int height) {
        mAnchorId = anchorId;
        mContent = content;
        mPosition = position;
        mOffsetX = offsetX;
        mOffsetY = offsetY;
        mWidth = width;
        mHeight = height;
        show(fragmentManager, TAG);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Without content (e.g. after the activity was recreated) there is nothing to show.
        if (mContent == null) {
            dismiss();
            return null;
        }
        if (mContent.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContent.getParent()).removeView(mContent);
        }
        return mContent;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window == null) {
            return;
        }
        window.setLayout(mWidth, mHeight);
        final WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.LEFT | Gravity.TOP;
        final View anchor = getActivity() != null ? getActivity().findViewById(mAnchorId) : null;
        if (anchor != null && mPosition == Position.BELOW_LEFT) {
            final int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            params.x = location[0] + mOffsetX;
            params.y = location[1] + anchor.getHeight() + mOffsetY;
        }
        window.setAttributes(params);
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mCloseListener != null) {
            mCloseListener.onClose();
        }
    }
}
