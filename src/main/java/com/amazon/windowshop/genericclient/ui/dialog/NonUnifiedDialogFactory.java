/*
 * Builds the app's alert dialogs: the no-Wi-Fi dialog comes from a shared UIUtils builder, the WAN
 * streaming dialog is a WanStreamingAlert, and the location dialog method returns null.
 */
package com.amazon.windowshop.genericclient.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.amazon.android.webkit.AmazonGeolocationPermissions;
import com.amazon.mShop.util.UIUtils;
import com.amazon.windowshop.ui.dialog.DialogFactory;
import com.amazon.windowshop.ui.dialog.WanStreamingAlert;

/**
 * Default implementation to build dialog with the entire app unified off.
 */
public class NonUnifiedDialogFactory implements DialogFactory {

    public AlertDialog createNoWiFiDialog(Activity context) {
        // Delegates entirely to UIUtils, so the dialog's content is defined there, not here.
        return UIUtils.buildNetworkFailureDialogWithoutCancelDismissHandlers(context);
    }

    public Dialog createWanStreamingDialog(Activity context, WanStreamingDialogHandler listener) {
        // Each call builds a new alert bound to the given context and listener.
        return new WanStreamingAlert(context, listener);
    }

    public Dialog createNoLbsDialog(Activity activity, String origin,
                                    AmazonGeolocationPermissions.Callback callback) {
        return null;
    }
}
