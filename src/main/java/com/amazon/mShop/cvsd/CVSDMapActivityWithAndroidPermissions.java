/*
 * CVSD map activity for Android M and later, which relies on the runtime ACCESS_FINE_LOCATION
 * permission. isAllowedToUseCurrentLocation checks the granted state. Each request method passes
 * its own request code, so onRequestPermissionsResult can resume the matching action: search by
 * current location, or fly to it. A denial or an empty result goes to
 * userDeniedAccessFinePermission. That method reopens the search options or, when no rationale is
 * to be shown, offers to open the app's system settings page.
 */
package com.amazon.mShop.cvsd;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.amazon.client.metrics.MetricEvent;
import com.amazon.mShop.AmazonAlertDialog;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.metrics.MetricsDcmWrapper;

@TargetApi(Build.VERSION_CODES.M)
public class CVSDMapActivityWithAndroidPermissions extends CVSDMapBaseActivity {
    /**
     * Request codes tie each permission result back to the action that asked for it, so the two
     * values must differ.
     */
    private static final int ACCESS_FINE_PERMISSION_SEARCH_BY_LOCATION = 1;
    private static final int ACCESS_FINE_PERMISSION_CURRENT_LOCATION = 2;

    /**
     * Only one permission is requested, so its result is always at index 0.
     */
    private static final int ACCESS_FINE_PERMISSION_CALLBACK_ARRAY_INDEX = 0;
    
    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        // An absent or empty result counts as a denial. Checking this before any indexing also
        // keeps grantResults[0] from throwing.
        if (grantResults == null || grantResults.length <= 0) {
            userDeniedAccessFinePermission();
        } else {
            switch(requestCode) {
                case ACCESS_FINE_PERMISSION_SEARCH_BY_LOCATION: {
                    if (grantResults[ACCESS_FINE_PERMISSION_CALLBACK_ARRAY_INDEX] == PackageManager.PERMISSION_GRANTED) {
                        searchDeliveryLocationByCurrentLocation();
                    } else {
                        userDeniedAccessFinePermission();
                    }
                    break;
                } case ACCESS_FINE_PERMISSION_CURRENT_LOCATION: {
                    if (grantResults[ACCESS_FINE_PERMISSION_CALLBACK_ARRAY_INDEX] == PackageManager.PERMISSION_GRANTED) {
                        flyToCurrentLocation();
                    } else {
                        userDeniedAccessFinePermission();
                    }
                    break;
                } default: {
                    // unknown requestCode, it should not happen
                    MetricEvent metricEvent = MetricsDcmWrapper.getInstance().createMetricEvent("CVSDPermission");
                    // An unexpected code is counted under CVSDPermission/ResultCodeUnknown,
                    // logged, and then the activity closes.
                    metricEvent.addCounter("ResultCodeUnknown", 1.0);
                    MetricsDcmWrapper.getInstance().logMetricEvent(metricEvent);
                    finish();
                }
            }
        }
    }
    
    /**
     * Reached only after a permission request has returned. That is why a false rationale check
     * can be read as never ask again here.
     */
    private void userDeniedAccessFinePermission() {
        // if user choose "denied" and checked "never ask again", we should pops a dialog to ask user to go to Settings,
        // otherwise, show the search option dialog
        if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            createSearchOptionDialog();
        } else {
            showPermissionDialogIfDoNotAskAgainChecked();
        }
    }
    
    private void showPermissionDialogIfDoNotAskAgainChecked() {
        // an dialog is send out to ask user's permission to go to App Settings
        AmazonAlertDialog.Builder builder = new AmazonAlertDialog.Builder(this)
            .setMessage(R.string.opl_cvsd_permission_do_no_ask_again);
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Open App Settings and finish the current activity
                    String packageName = getApplicationContext().getPackageName();
                    // OK builds a package: URI for this app's details page in system Settings,
                    // opens it and finishes this activity.
                    Intent goToApplicationSettingsPage = new Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + packageName));
                    startActivity(goToApplicationSettingsPage);
                    finish();
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    // Cancel keeps the user in the map flow by showing the search options instead.
                    createSearchOptionDialog();
                }
            }
        };
        builder.setPositiveButton(R.string.alert_ok_button, onClickListener);
        builder.setNegativeButton(R.string.alert_cancel_button, onClickListener);
        builder.create().show();
    }

    @Override
    protected boolean isAllowedToUseCurrentLocation() {
        // Checked live on each call, so a permission revoked in Settings is picked up the next
        // time.
        return checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void doRequestPermissionForSearchByCurrentLocation() {
        // This request code selects the branch in onRequestPermissionsResult that runs the search
        // after a grant.
        requestPermissions(
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                ACCESS_FINE_PERMISSION_SEARCH_BY_LOCATION);
    }

    @Override
    protected void doRequestPermissionForFlyingToCurrentLocation() {
        // This request code selects the branch that flies the map to the current location after a
        // grant.
        requestPermissions(
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                ACCESS_FINE_PERMISSION_CURRENT_LOCATION);
    }
}
