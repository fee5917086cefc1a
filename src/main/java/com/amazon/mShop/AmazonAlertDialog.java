/*
 * Builds the app's alert dialogs in two ways. The static helper puts a list into an existing
 * dialog. The Builder instead keeps each setting in its own fields rather than passing it on to
 * the framework builder. create() then applies those fields to a new AmazonAlertDialog. The three
 * button slots are indexed 0 positive, 1 negative and 2 neutral, and create() maps them to the
 * dialog's button constants in that order.
 */
package com.amazon.mShop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The app's alert dialog.
 */
public class AmazonAlertDialog extends AlertDialog {

    public AmazonAlertDialog(Context context) {
        super(context);
    }

    public AmazonAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Gives the dialog a title and a list of the adapter's rows whose clicks go to the listener;
     * checkedItem is the row shown checked, -1 for none.
     */
    public static void customizeAlertDialog(Context context, AmazonAlertDialog dialog, CharSequence title,
            ListAdapter adapter, AdapterView.OnItemClickListener listener, int checkedItem) {
        dialog.setTitle(title);
        // With a null adapter only the title changes, and the dialog keeps whatever view it had.
        if (adapter != null) {
            final ListView listView = new ListView(context);
            listView.setAdapter(adapter);
            // Nothing here dismisses the dialog on a click; the listener does that itself, as
            // ActivityListAdapter.onItemClick does.
            listView.setOnItemClickListener(listener);
            // A negative index such as -1 leaves the list with no choice mode, so no row shows as
            // checked; with 2, single-choice mode is turned on and the third row is checked.
            if (checkedItem >= 0) {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                listView.setItemChecked(checkedItem, true);
            }
            dialog.setView(listView);
        }
    }

    /**
     * Builds the app's alert dialogs. Callers set the title and message through the setters or
     * straight in myTitle and myMessage; create() makes an AmazonAlertDialog of what was set, except
     * a list of items.
     */
    public static class Builder extends AlertDialog.Builder {

        /**
         * When this is null, create() skips setTitle.
         */
        public CharSequence myTitle;
        /**
         * create() passes this to the dialog even when it is null.
         */
        public CharSequence myMessage;
        /**
         * True by default, so a dialog is cancelable unless setCancelable(false) was called.
         */
        private boolean mCancelable = true;
        /**
         * A null text means the button is left out, whatever listener its slot holds.
         */
        private final CharSequence[] mButtonTexts = new CharSequence[3];
        private final DialogInterface.OnClickListener[] mButtonListeners = new DialogInterface.OnClickListener[3];
        private DialogInterface.OnCancelListener mOnCancelListener;
        private DialogInterface.OnDismissListener mOnDismissListener;
        /**
         * 0 means no resource icon; create() only applies a nonzero id.
         */
        private int mIconId;
        private Drawable mIcon;
        private View mView;

        public Builder(Context context) {
            super(context);
        }

        /**
         * Like every setter below, this keeps the value in this builder without calling super, so
         * only this class's create() puts it on a dialog.
         */
        @Override
        public Builder setTitle(CharSequence title) {
            myTitle = title;
            return this;
        }

        @Override
        public Builder setTitle(int titleId) {
            // The text is looked up once, here, with the builder's context; a later
            // setTitle(CharSequence) or a write to myTitle replaces it.
            return setTitle(getContext().getText(titleId));
        }

        @Override
        public Builder setMessage(CharSequence message) {
            myMessage = message;
            return this;
        }

        @Override
        public Builder setMessage(int messageId) {
            return setMessage(getContext().getText(messageId));
        }

        @Override
        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        @Override
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            // Setting the same slot again replaces both its text and its listener.
            return button(0, text, listener);
        }

        @Override
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return button(0, getContext().getText(textId), listener);
        }

        @Override
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return button(1, text, listener);
        }

        @Override
        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return button(1, getContext().getText(textId), listener);
        }

        @Override
        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return button(2, text, listener);
        }

        @Override
        public Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
            return button(2, getContext().getText(textId), listener);
        }

        @Override
        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            mOnCancelListener = onCancelListener;
            return this;
        }

        @Override
        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            mOnDismissListener = onDismissListener;
            return this;
        }

        @Override
        public Builder setIcon(int iconId) {
            mIconId = iconId;
            return this;
        }

        @Override
        public Builder setIcon(Drawable icon) {
            mIcon = icon;
            return this;
        }

        @Override
        public Builder setView(View view) {
            mView = view;
            return this;
        }

        /**
         * index must be 0 to 2; any other value throws ArrayIndexOutOfBoundsException.
         */
        private Builder button(int index, CharSequence text, DialogInterface.OnClickListener listener) {
            mButtonTexts[index] = text;
            mButtonListeners[index] = listener;
            return this;
        }

        /**
         * Each call builds a new dialog from the current fields, so one builder can make several
         * dialogs.
         */
        @Override
        public AmazonAlertDialog create() {
            // The dialog gets the context's default theme.
            final AmazonAlertDialog dialog = new AmazonAlertDialog(getContext());
            if (myTitle != null) {
                dialog.setTitle(myTitle);
            }
            dialog.setMessage(myMessage);
            dialog.setCancelable(mCancelable);
            dialog.setOnCancelListener(mOnCancelListener);
            dialog.setOnDismissListener(mOnDismissListener);
            if (mIcon != null) {
                dialog.setIcon(mIcon);
            }
            // The id is applied after the drawable, so when both are set the resource icon is the
            // one shown.
            if (mIconId != 0) {
                dialog.setIcon(mIconId);
            }
            dialog.setView(mView);
            // Slot i of the arrays goes to which[i]; for example, slot 1, filled by
            // setNegativeButton, becomes BUTTON_NEGATIVE.
            final int[] which = {BUTTON_POSITIVE, BUTTON_NEGATIVE, BUTTON_NEUTRAL};
            for (int i = 0; i < which.length; i++) {
                // Empty slots are skipped, so the dialog gets only the buttons that were set.
                if (mButtonTexts[i] != null) {
                    dialog.setButton(which[i], mButtonTexts[i], mButtonListeners[i]);
                }
            }
            return dialog;
        }
    }
}
