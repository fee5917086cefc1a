/*
 * A bottom-sheet dialog with an optional title, message and one positive button. Each of these
 * views is made visible only when the Builder supplied content for it. The Builder collects
 * resource ids and text, with ids defaulting to 0 and cancellable to true. build() passes them to
 * the private constructor, which inflates the base layout, applies cancelability and fills in the
 * views. A positive click only forwards to the listener; closing the dialog is left to that
 * listener.
 */
package com.amazon.vsearch.modes.dialog;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amazon.vsearch.modes.R;

public class MaterialBottomDialog extends BottomSheetDialog  {
    private final int positiveButtonStringID;
    private final int titleStringID;
    private final String messageToDisplay;
    private final BottomDialogButtonClickListener buttonClickListener;

    public interface BottomDialogButtonClickListener {
        void onPositiveClicked();
    }

    /**
     * Reachable only through Builder.build, so the Builder defaults hold for every dialog.
     */
    private MaterialBottomDialog(Context context, int positiveButtonStringID, int titleStringID,
                                 String messageToDisplay, boolean isCancelable,
                                 BottomDialogButtonClickListener buttonClickListener) {
        super(context, R.style.a9vs_bottom_dialog);
        this.positiveButtonStringID = positiveButtonStringID;
        this.buttonClickListener = buttonClickListener;
        this.titleStringID = titleStringID;
        this.messageToDisplay = messageToDisplay;
        final View contentView = View.inflate(getContext(), R.layout.material_bottom_dialog_base, null);
        setContentView(contentView);
        setCancelable(isCancelable);
        initializeView(contentView);
    }

    private void initializeView(final View contentView) {

        // An id of 0, the Builder default, means no title was set, so the view keeps its layout
        // visibility.
        if (this.titleStringID > 0) {
            final TextView titleView = contentView.findViewById(R.id.a9_vs_material_dialog_title);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(this.titleStringID);
        }
        // A null or empty message leaves the message view as the layout defines it.
        if (!TextUtils.isEmpty(this.messageToDisplay)) {
            final TextView midasMessage = contentView.findViewById(R.id.a9_vs_material_dialog_msg);
            midasMessage.setVisibility(View.VISIBLE);
            midasMessage.setText(this.messageToDisplay);
        }
        // Without a positive id the button is not shown, and any listener passed in is never
        // attached.
        if (this.positiveButtonStringID > 0) {
            final TextView positiveButton = contentView.findViewById(R.id.a9_vs_material_dialog_positive_btn);
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(this.positiveButtonStringID);

            if (this.buttonClickListener != null) {
                // The dialog is not dismissed here. For example, ModesCommonDialogPresenter's
                // listeners call dismiss themselves.
                positiveButton.setOnClickListener(view -> this.buttonClickListener.onPositiveClicked());
            }
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * The boxed Integer values are unboxed when build passes them to the int parameters of the
         * constructor.
         */
        private Integer positiveButtonStringID = 0, negativeButtonStringID = 0, titleStringID = 0;
        private boolean cancellable = true;
        private BottomDialogButtonClickListener buttonClickListener;
        private String message;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositiveText(int positiveButtonTextID) {
            positiveButtonStringID = positiveButtonTextID;
            return this;
        }

        public Builder setButtonClickListener(BottomDialogButtonClickListener buttonClickListener) {
            this.buttonClickListener = buttonClickListener;
            return this;
        }

        public Builder setTitle(int titleStringID) {
            this.titleStringID = titleStringID;
            return this;
        }
        /**
         * The string is resolved right away with the builder's context. This call and setMessage
         * write the same field, so the later call wins.
         */
        public Builder setMessageResource(int messageStringID) {
            message = context.getResources().getString(messageStringID);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }
        public Builder setCancellable(boolean cancellable) {
            this.cancellable = cancellable;
            return this;
        }

        /**
         * Each call inflates and returns a new, unshown dialog.
         */
        public MaterialBottomDialog build() {
            return new MaterialBottomDialog(context, positiveButtonStringID, titleStringID, message,
                    cancellable, buttonClickListener);
        }



    }
}
