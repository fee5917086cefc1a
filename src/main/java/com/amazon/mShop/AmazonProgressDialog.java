package com.amazon.mShop;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's busy dialog: an indeterminate progress wheel while work runs that the user waits on.
 */
public class AmazonProgressDialog extends ProgressDialog {

    public AmazonProgressDialog(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
