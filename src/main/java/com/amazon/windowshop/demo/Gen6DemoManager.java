/*
 * Implements RetailDemoManager by delegating to the demo library's DemoManager, creating a new one
 * on each call. isDemo asks it whether the device is in demo mode while disk reads are allowed on
 * the thread. showDialog shows its "feature_not_available" warning in an alert whose single button
 * closes the hosting activity.
 */
package com.amazon.windowshop.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.StrictMode;

import com.amazon.kor.demo.lib.DemoManager;
import com.amazon.windowshop.R;
import com.amazon.windowshop.util.LocaleUtils;

public class Gen6DemoManager implements RetailDemoManager {

    @Override
    public final boolean isDemo(Context context) {
        final DemoManager demoManager = new DemoManager(context);
        // The demo library reads from disk, so disk reads are allowed for this call.
        final StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
        try {
            return demoManager.isDemo();
        } finally {
            // Restoring the saved policy in finally keeps the relaxed disk-read rule from
            // outliving this call, even when the library throws.
            StrictMode.setThreadPolicy(oldPolicy);
        }
    }

    @Override
    public final void showDialog(final Context context) {
        final DemoManager demoManager = new DemoManager(context);
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // The listener casts the context to Activity, so showDialog must be given an Activity
        // context or the click throws ClassCastException.
        final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((Activity) context).finish();
            }
        };
        alertDialogBuilder.setMessage(demoManager.getDemoWarningString("feature_not_available"));
        // Apply the device locale to the resources configuration.
        final Configuration config = context.getResources().getConfiguration();
        config.locale = LocaleUtils.getDeviceLocaleOnAppCreate();
        // The close button's label is resolved from resources after this update, so it follows the
        // device locale; the message was fetched before it.
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        alertDialogBuilder.setPositiveButton(R.string.dialog_button_close, clickListener);
        final AlertDialog ad = alertDialogBuilder.create();
        // With outside touches ignored, the button is the dialog's intended way out.
        ad.setCanceledOnTouchOutside(false);
        ad.show();
    }

}
