/*
 * Decides at launch whether to show a prompt or go straight to the next screen, then routes by the
 * launching component. StartupUtils makes the decision. In the prompt, OK stores a flag, runs the
 * startup handling and then routes. Cancel, or closing the dialog, finishes without routing.
 * startActivity() sends ".home.HomeLauncherActivity" launches to HomeActivity and
 * ".publicurl.PublicURLActivityAlias" launches to PublicURLActivity, and it always finishes this
 * activity.
 */
package com.amazon.windowshop.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.mShop.platform.AndroidDataStore;
import com.amazon.windowshop.R;
import com.amazon.windowshop.publicurl.PublicURLActivity;
import com.amazon.windowshop.util.StartupUtils;

/**
 * OEM Public URL Activity. This activity manages the display of the OEM Preload Prompt.
 */
public class StartupActivity extends Activity {

    /**
     * Activity Called at startup.
     *
     * @param savedInstanceState The previous Activity's <code>Bundle</code> instance.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (StartupUtils.shouldDisplayInternetPrompt(this)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.oem_preload_notification_message);
            builder.setPositiveButton(R.string.alert_ok_button,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface diag, final int which) {
                        // The flag is saved, the dialog dismissed and startup handled before
                        // routing, because startActivity() finishes this activity.
                        AndroidDataStore.getInstance(StartupActivity.this).putBoolean(
                                "promptedForOEMPreload", true);

                        diag.dismiss();
                        StartupUtils.handleStartup(StartupActivity.this);
                        startActivity();
                    }
                });
            builder.setNegativeButton(R.string.alert_cancel_button,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface diag, final int which) {
                        finish();
                    }
                });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(final DialogInterface diag) {
                    finish();
                }
            });
            final AlertDialog dialog = builder.create();
            // Touches outside the dialog are ignored, but the back key still cancels it, which
            // reaches onCancel and finishes.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            startActivity();
        }
    }

    final void startActivity() {
        // The short name is relative to the package, for example ".home.HomeLauncherActivity" for
        // a launch through that component.
        final String intentClassName = getIntent().getComponent().getShortClassName();
        if (".home.HomeLauncherActivity".equals(intentClassName)) {
            final Intent intent = new Intent();
            intent.setClass(this, HomeActivity.class);
            // Only the extras are carried over; the action and data of the launching intent are
            // dropped, unlike the public URL branch, which copies the whole intent.
            intent.putExtras(getIntent());
            startActivity(intent);
        } else if (".publicurl.PublicURLActivityAlias".equals(intentClassName)) {
            final Intent intent = new Intent(getIntent());
            intent.setClass(this, PublicURLActivity.class);
            startActivity(intent);
        }
        // Runs for every branch, including an unmatched class name, so nothing is started in that
        // case.
        finish();
    }
}
