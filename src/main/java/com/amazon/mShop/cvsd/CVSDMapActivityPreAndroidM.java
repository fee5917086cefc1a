/*
 * Location-consent variant of the CVSD map activity, which CVSDActivitySimpleFactory launches when
 * the Android version is below M. Consent is a flag in the platform data store rather than a
 * runtime permission. isAllowedToUseCurrentLocation reads that flag, and the two request methods
 * show an in-app OK/Cancel dialog whose OK stores the flag as true before searching or flying to
 * the current location.
 */
package com.amazon.mShop.cvsd;

import android.content.DialogInterface;

import com.amazon.mShop.AmazonAlertDialog;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.util.ResourcesUtils;

public class CVSDMapActivityPreAndroidM extends CVSDMapBaseActivity {
    @Override
    protected boolean isAllowedToUseCurrentLocation() {
        // Reads the key that both dialogs set to true on OK. Nothing here sets it back, so consent
        // once given stays in effect.
        return Platform.Factory.getInstance().getDataStore().getBoolean("allowUseUserCurrentlocation");
    }

    @Override
    protected void doRequestPermissionForSearchByCurrentLocation() {
        // an dialog is send out to ask user's permission to use the current location (not Android permission dialog)
        AmazonAlertDialog.Builder builder = new AmazonAlertDialog.Builder(this)
            .setMessage(ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/opl_cvsd_use_current_location_confirm"));
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel falls back to the search option dialog. Any other button value is
                // ignored.
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    createSearchOptionDialog();
                } else if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Consent is stored before searching so that later checks pass without showing
                    // this dialog.
                    Platform.Factory.getInstance().getDataStore().putBoolean(
                            "allowUseUserCurrentlocation", true);
                    searchDeliveryLocationByCurrentLocation();
                }
            }
        };
        builder.setPositiveButton(R.string.alert_ok_button, onClickListener);
        builder.setNegativeButton(R.string.alert_cancel_button, onClickListener);
        builder.create().show();
    }

    @Override
    protected void doRequestPermissionForFlyingToCurrentLocation() {
        // an dialog is send out to ask user's permission to use the current location (not Android permission dialog)
        AmazonAlertDialog.Builder builder = new AmazonAlertDialog.Builder(this)
            .setMessage(ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/opl_cvsd_use_current_location_confirm"));
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only OK is handled. Cancel just dismisses the dialog, unlike the search request,
                // which reopens the search options.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    Platform.Factory.getInstance().getDataStore().putBoolean(
                            "allowUseUserCurrentlocation", true);
                    flyToCurrentLocation();
                } 
            }
        };
        builder.setPositiveButton(R.string.alert_ok_button, onClickListener);
        builder.setNegativeButton(R.string.alert_cancel_button, onClickListener);
        builder.create().show();
    }
}
