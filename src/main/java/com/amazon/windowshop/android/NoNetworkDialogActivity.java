package com.amazon.windowshop.android;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.amazon.mShop.android.ActivityTerminationReceiver;
import com.amazon.windowshop.ui.dialog.WSDialogFragment;
import com.amazon.windowshop.util.NetworkUtils;

/**
 * This activity is a light-weight activity that aims to perform a simple task: show the no network dialog.
 * If a network connection is available, it finishes right away.
 */
public class NoNetworkDialogActivity extends Activity {
    private ActivityTerminationReceiver mTerminationReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listen for activity termination broadcasts
        mTerminationReceiver = new ActivityTerminationReceiver();
        // Registered before the early finish() below, so onDestroy, which always unregisters, has
        // a receiver to remove.
        registerReceiver(mTerminationReceiver, ActivityTerminationReceiver.INTENT_FILTER);

        // An invisible empty view gives the activity a window without showing any content behind
        // the dialog.
        final LinearLayout tempView = new LinearLayout(this);
        tempView.setVisibility(View.INVISIBLE);
        setContentView(tempView);

        if (!NetworkUtils.hasNetworkConnection(this)) {
            final FragmentTransaction ft = getFragmentManager().beginTransaction();
            // A tagged fragment that survived recreation is reused, so a second dialog is not
            // stacked on top.
            WSDialogFragment noWifiDialog = (WSDialogFragment) getFragmentManager().findFragmentByTag(WSDialogFragment.WSDialogs.NO_WIFI_DIALOG.toString());
            if (noWifiDialog == null) {
                noWifiDialog = WSDialogFragment.newInstance(WSDialogFragment.WSDialogs.NO_WIFI_DIALOG, null);
            }
            // isAdded prevents showing a restored fragment that is already attached.
            if (!noWifiDialog.isAdded()) {
                noWifiDialog.show(ft, WSDialogFragment.WSDialogs.NO_WIFI_DIALOG.toString());
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Remove the activity termination broadcast receiver
        unregisterReceiver(mTerminationReceiver);
    }
}
