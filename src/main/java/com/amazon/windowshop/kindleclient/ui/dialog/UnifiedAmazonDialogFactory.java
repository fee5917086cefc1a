/*
 * Builds the app's platform dialogs from Amazon's dialog classes: a no-Wi-Fi alert, a WAN
 * streaming alert whose buttons go to the caller's handler, and a location-service dialog whose
 * buttons answer a web geolocation permission request for one origin.
 */
package com.amazon.windowshop.kindleclient.ui.dialog;

import amazon.dialog.AmazonNoLBSDialog;
import amazon.dialog.AmazonNoWifiDialog;
import amazon.dialog.AmazonOnDialogButtonClickListener;
import amazon.dialog.AmazonWanStreamingAlert;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.amazon.android.webkit.AmazonGeolocationPermissions;
import com.amazon.windowshop.ui.dialog.DialogFactory;

public class UnifiedAmazonDialogFactory implements DialogFactory {

    @Override
    public final AlertDialog createNoWiFiDialog(Activity activity) {
        return new AmazonNoWifiDialog(activity);
    }

    @Override
    public final Dialog createWanStreamingDialog(Activity activity, final WanStreamingDialogHandler handler) {
        // Positive and negative clicks are passed straight to the handler; the listener makes no
        // decision of its own.
        final AmazonOnDialogButtonClickListener clickListener = new AmazonOnDialogButtonClickListener() {

            @Override
            public void onPositiveButtonClick(DialogInterface dialog) {
                handler.handleWanPositiveClick();
            }

            @Override
            public void onNegativeButtonClick(DialogInterface dialog) {
                handler.handleWanNegativeClick();
            }
        };

        return new AmazonWanStreamingAlert(activity, clickListener);
    }

    @Override
    public final Dialog createNoLbsDialog(Activity activity, final String origin,
            final AmazonGeolocationPermissions.Callback callback) {
        return new AmazonNoLBSDialog(activity, new AmazonOnDialogButtonClickListener() {
            @Override
            public void onNegativeButtonClick(DialogInterface dialog) {
                // Declining passes false for both flags after the origin, and accepting passes
                // true for both, so the answer and the second flag always match.
                callback.invoke(origin, false, false);
            }

            @Override
            public void onPositiveButtonClick(DialogInterface dialog) {
                callback.invoke(origin, true, true);
            }
        });
    }
}
