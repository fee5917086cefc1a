/*
 * Shows a caller-supplied View in a full-width dialog anchored to the bottom of the window. The
 * dialog takes its height, optional close control and dismiss listener from a Builder. build()
 * stores the Builder inside the dialog, and onCreate, every lifecycle method and setHeight read
 * from it, so a content view must be set before the dialog is shown. onStart and onStop attach and
 * detach the content view. onPause and onResume are plain public methods that an owner calls to
 * detach the view after a delay and to reattach it. Height changes rewrite the window attributes
 * directly.
 */
package com.amazon.mobile.aui;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomSheetDialog extends Dialog implements DialogInterface {
    private final static String TAG = BottomSheetDialog.class.getSimpleName();

    /**
     * Assigned only by Builder.build(); every lifecycle method dereferences it.
     */
    private Builder builder;
    private LinearLayout mSheetContainer;
    /**
     * Handler and runnable of the delayed removal scheduled by onPause, kept so that onResume can
     * cancel the removal if it comes within the delay.
     */
    private Handler mPauseHandler;
    private Runnable mPendingRemoval;

    public BottomSheetDialog(Context context) {
        super(context, R.style.AmazonUI_BottomSheet);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // dismiss it when clicking outside the Dialog box
        this.setCanceledOnTouchOutside(true);

        // get the sheet container
        mSheetContainer = (LinearLayout) View.inflate(this.getContext(), R.layout.bottom_sheet, null);

        // configure transition
        mSheetContainer.setLayoutTransition(new LayoutTransition());
        // set the dialog to use the container
        setContentView(mSheetContainer);

        // Added after setContentView so it lands inside the inflated container; bringToFront moves
        // it to the container's last child position.
        mSheetContainer.addView(builder.contentView);
        builder.contentView.bringToFront();

        if (builder.closeEnabled) {
            TextView close = (TextView) findViewById(R.id.close_button);
            close.setVisibility(View.VISIBLE);
            final BottomSheetDialog dialog = this;
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });

            // Without a message the close control shows only the close drawable on its right side;
            // otherwise it shows the message as text.
            if (builder.closeMessage == null) {
                close.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.close, 0);
            } else {
                close.setText(builder.closeMessage);
            }
        }

        // Copies the current window attributes, then overrides gravity, width and height so the
        // sheet sits on the bottom edge at full width with builder.height as its height.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getWindow().getAttributes());
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = builder.height;
        getWindow().setAttributes(params);

        // Installed as the dismiss listener, so it runs after dismiss() and also after cancel(),
        // which dismisses.
        if (builder.onHideListener != null) {
            setOnDismissListener(builder.onHideListener);
        }
    }

    public void onResume() {
        // Cancelling first stops the pending onPause runnable from detaching the content right
        // after it is re-added below.
        if (mPendingRemoval != null) {
            mPauseHandler.removeCallbacks(mPendingRemoval);
            mPendingRemoval = null;
        }
        // add the content view back to the container.
        mSheetContainer.addView(builder.contentView);

        builder.contentView.bringToFront();
    }

    public void onPause() {
        // Remove the content after a short delay.
        if (builder.contentView != null) {
            // The handler binds to the calling thread's looper. The content is detached 250 ms
            // later unless onResume cancels it first.
            Handler handler = new Handler();
            mPauseHandler = handler;
            mPendingRemoval = new Runnable() {
                @Override
                public void run() {
                    // Cleared so that a later onResume does not try to cancel a callback that has
                    // already run.
                    mPendingRemoval = null;
                    mSheetContainer.removeView(builder.contentView);
                }
            };
            handler.postDelayed(mPendingRemoval, 250);
        }
    }

    // add the content back when the sheet is shown again, since onCreate runs only once.
    @Override
    protected void onStart() {
        super.onStart();
        // The parent check avoids adding a view that already has a parent, which a ViewGroup
        // refuses by throwing IllegalStateException.
        if (builder.contentView.getParent() != mSheetContainer) {
            mSheetContainer.addView(builder.contentView);
            builder.contentView.bringToFront();
        }
    }

    // remove the content when it's done with it.
    @Override
    protected void onStop() {
        super.onStop();
        // remove the layout transition
        mSheetContainer.setLayoutTransition(null);
        if (builder.contentView.getParent() == mSheetContainer) {
            mSheetContainer.removeView(builder.contentView);
        }
    }

    /**
     * Keeps builder.height in step with the live window height. This requires that onCreate has
     * already run, because mSheetContainer is assigned there.
     */
    public void setHeight(final int height, final int duration) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getWindow().getAttributes());
        params.gravity = Gravity.BOTTOM;
        builder.height = height;
        params.height = builder.height;
        getWindow().setAttributes(params);
        mSheetContainer.requestLayout();
    }

    /**
     * Gathers the settings the dialog reads later; unset fields stay null, false or 0. The dialog
     * keeps a reference to this Builder, so a setter called after build() still takes effect if
     * onCreate has not yet run.
     */
    public static class Builder {
        private Activity context;
        private View contentView;
        private int height;
        private boolean closeEnabled;
        private String closeMessage;
        private OnDismissListener onHideListener;

        public Builder(Activity context) {
            this.context = context;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        /**
         * Only creates the dialog with the Activity as its context; showing it is left to the
         * caller.
         */
        public BottomSheetDialog build() {
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
            bottomSheetDialog.builder = this;
            return bottomSheetDialog;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setCloseEnabled(boolean closeEnabled) {
            this.closeEnabled = closeEnabled;
            return this;
        }

        public Builder setCloseMessage(String closeMessage) {
            this.closeMessage = closeMessage;
            return this;
        }

        public Builder setOnHideListener(OnDismissListener onCancelListener) {
            this.onHideListener = onCancelListener;
            return this;
        }
    }
}
