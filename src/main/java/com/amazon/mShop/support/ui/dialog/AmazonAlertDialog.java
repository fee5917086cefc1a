package com.amazon.mShop.support.ui.dialog;

import android.content.Context;

/**
 * The app's alert dialog under the name that the dialog fragments use.
 */
public class AmazonAlertDialog extends com.amazon.mShop.AmazonAlertDialog {

    public AmazonAlertDialog(Context context) {
        super(context);
    }

    public AmazonAlertDialog(Context context, int theme) {
        super(context, theme);
    }
}
