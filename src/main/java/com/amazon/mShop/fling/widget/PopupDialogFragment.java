/*
 * Shows a caller-supplied view inside a translucent dialog window pinned to the bottom-left of the
 * activity window. show stores the anchor, content and size, then commits a fragment transaction.
 * onCreateDialog builds the dialog with tap-outside cancellation and sizes it, and onCreateView
 * returns the stored content after detaching it from any old parent. setDialogBounds caps the
 * height at the activity's decor view and notifies a size listener; after a configuration change
 * it reruns once the anchor has laid out again and a delay has passed. onDestroyView reports the
 * close and drops the content, so show must supply content again before reuse.
 */
package com.amazon.mShop.fling.widget;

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
import com.amazon.mShop.util.ScanItUtils;

/**
 * Controller for a view that displays as a popup dialog anchored to the bottom left of the window.
 */
public class PopupDialogFragment<PopupView extends View> extends DialogFragment {

    /**
     * Serves as both the back-stack name and the fragment tag, and is the runtime subclass name.
     */
    public final String DIALOG_TAG = getClass().getSimpleName();

    protected boolean mCancelable = true;

    protected Dialog mDialog;

    /**
     * A width of 0 means fill the decor width; the height is capped at the decor height in
     * setDialogBounds.
     */
    protected int mDialogWidth;

    protected int mDialogHeight;

    protected View mAnchorView;

    protected View mContent;

    public interface OnCloseListener {
        void onClose();
    }

    public interface OnSizeChangedListener {
        void onSizeChanged();
    }

    private OnCloseListener mCloseListener;

    protected OnSizeChangedListener mSizeChangedListener;

    public void setOnCloseListener(OnCloseListener listener) {
        mCloseListener = listener;
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        mSizeChangedListener = listener;
    }

    /**
     * A null content logs and returns. Fields are stored before the isAdded check, so calling show
     * on a fragment already added updates content and size without showing it again.
     */
    public void show(FragmentManager fragmentManager, View anchorView, PopupView content, int width, int height) {
        if (content == null) {
            Log.e(DIALOG_TAG, "Creating PopupDialogFragment with null view");
            return;
        }

        mAnchorView = anchorView;
        mContent = content;
        mDialogWidth = width;
        mDialogHeight = height;

        if (!isAdded()) {
            try {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // When the transaction disallows the back stack, the dialog is still shown, just
                // without a back-stack entry.
                if (fragmentTransaction.isAddToBackStackAllowed()) {
                    fragmentTransaction.addToBackStack(DIALOG_TAG);
                }
                // The dialog and view callbacks run after this commit, so the fields above must
                // already be set.
                show(fragmentTransaction, DIALOG_TAG);
            } catch (Exception e) {
                // the dialog is simply not shown if the transaction fails
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // the Translucent_NoTitleBar style provides basic tooltip-like formatting
        mDialog = new android.app.Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // Outside-tap cancellation is tried only when the base dialog left the event
                // unhandled and only on ACTION_DOWN.
                boolean handled = super.onTouchEvent(event);

                // Cancel on touch outside, so that it behaves like a tooltip and/or popup.
                if (!handled
                        && PopupDialogFragment.this.mCancelable
                        && isShowing()
                        && event.getAction() == MotionEvent.ACTION_DOWN
                        && isOutOfBounds(event)) {
                    cancel();
                    handled = true;
                }

                return handled;
            }

            /**
             * @return true if the event is outside of the dialog's bounds
             * Window coordinates are different than coordinates relative to other views (they have 0,0 at
             * the top left of their window)
             **/
            private boolean isOutOfBounds(MotionEvent event) {
                // Coordinates are relative to the dialog window, so negative values or values past
                // the decor size lie outside; in a 400 by 200 dialog, a tap at y -15 cancels it.
                int x = (int) event.getX();
                int y = (int) event.getY();

                View decor = getWindow().getDecorView();
                return (x < 0) || (y < 0) || (x > decor.getWidth()) || (y > decor.getHeight());
            }
        };

        // Without an anchor the fragment dismisses itself at once, but a dialog still has to be
        // returned.
        if (mAnchorView == null) {
            dismiss();
            return mDialog;
        }

        // The dialog's outside-touch flag and the fragment's cancelable state both follow
        // mCancelable.
        mDialog.setCanceledOnTouchOutside(mCancelable);
        setCancelable(mCancelable);

        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setGravity(Gravity.LEFT | Gravity.TOP);

        WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
        layoutParams.windowAnimations = R.style.PopupDialogFragmentAnimation;

        // Zero arguments keep the width and height stored by show.
        setDialogBounds(mDialog, 0, 0);

        return mDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A view with a parent cannot be added to another parent, so the content is detached first
        // to let it be returned again.
        if (mContent != null && mContent.getParent() != null) {
            ((ViewGroup)mContent.getParent()).removeView(mContent);
        }

        // This window animation replaces the one set on the window attributes in onCreateDialog.
        if (ScanItUtils.isPhoneDevice()) {
            getDialog().getWindow().setWindowAnimations(R.style.MenuDialogAnimation);
        } else {
            getDialog().getWindow().setWindowAnimations(R.style.FlingTooltipBounceAnimation);
        }

        return mContent;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The close listener fires each time the view is destroyed, before the content is
        // released.
        if (mCloseListener != null) {
            mCloseListener.onClose();
        }

        if (mContent != null) {
            if (mContent.getParent() != null) {
                ((ViewGroup)mContent.getParent()).removeView(mContent);
            }
            // With the content dropped, a later onCreateView returns null unless show has supplied
            // new content.
            mContent = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Resizing waits for the anchor's next layout pass and then 250 ms, so the decor
        // dimensions read are those after the change.
        if (mAnchorView != null) {
            runAfterNextLayoutPass(mAnchorView, new Runnable() {
                @Override
                public void run() {
                    refreshLayoutBounds();
                }
            }, 250);
        }
    }

    public void refreshLayoutBounds() {
        if (mAnchorView != null && getDialog() != null) {
            setDialogBounds(getDialog(), 0, 0);
        }
    }

    protected void setDialogBounds(Dialog dialog, int width, int height) {

        // Zero means keep the current value; any other value replaces it.
        if (width != 0) {
            mDialogWidth = width;
        }

        if (height != 0) {
            mDialogHeight = height;
        }

        Activity activity = getActivity();
        if (activity == null || activity.getWindow() == null) {
            return;
        }

        View decor = activity.getWindow().getDecorView();
        if (decor == null) {
            return;
        }

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();

        layoutParams.x = 0;
        layoutParams.y = 0;
        // Example: with a 1080 by 1920 decor, a stored width 0 and height 2500 give a window 1080
        // wide and 1920 tall, while height 600 stays 600; x and y of 0 with bottom-left gravity
        // pin that corner.
        layoutParams.width = mDialogWidth == 0 ? decor.getWidth() : mDialogWidth;
        layoutParams.height = mDialogHeight < decor.getHeight() ? mDialogHeight : decor.getHeight();
        layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;

        dialog.getWindow().setAttributes(layoutParams);

        // Runs after every bounds update that gets this far, including the first one from
        // onCreateDialog.
        if (mSizeChangedListener != null) {
            mSizeChangedListener.onSizeChanged();
        }
    }

    @SuppressLint("NewApi")
    public void runAfterNextLayoutPass(final View view, final Runnable runnable, final int delayMilliseconds) {
        // The listener removes itself on its first call, so the runnable runs at most once per
        // registration.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Before Jelly Bean only removeGlobalOnLayoutListener exists;
                // removeOnGlobalLayoutListener was added in API 16.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                if (delayMilliseconds > 0) {
                    // The Handler binds to the looper of the thread running the layout callback,
                    // the UI thread.
                    new Handler().postDelayed(runnable, delayMilliseconds);
                } else {
                    runnable.run();
                }
            }
        });
    }

}
