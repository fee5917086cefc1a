package com.amazon.windowshop.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.amazon.android.webkit.AmazonGeolocationPermissions;

public interface DialogFactory {
    /**
     * Builds the WAN streaming warning; dialogHandler receives which button the user chose.
     */
    Dialog createWanStreamingDialog(Activity cxt, WanStreamingDialogHandler dialogHandler);
    AlertDialog createNoWiFiDialog(Activity cxt);
    Dialog createNoLbsDialog(Activity activity, String origin, AmazonGeolocationPermissions.Callback callback);
    /**
     * This handler contains the functions to be executed depending on which button is clicked on the WAN Streaming Dialog
     */
    public interface WanStreamingDialogHandler {
        public void handleWanPositiveClick();
        /**
         * WanStreamingAlert also calls this when the dialog closes without a button click.
         */
        public void handleWanNegativeClick();
    }
}
