package com.amazon.mShop;

import android.app.AlertDialog;
import android.content.Context;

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
     * Builds the app's alert dialogs.
     */
    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public Builder setMessage(CharSequence message) {
            super.setMessage(message);
            return this;
        }

        @Override
        public Builder setMessage(int messageId) {
            super.setMessage(messageId);
            return this;
        }
    }
}
