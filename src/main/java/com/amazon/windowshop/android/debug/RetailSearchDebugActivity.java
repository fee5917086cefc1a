/*
 * Shows the retail search debug view inside a scroll view, only in debuggable builds. In other
 * builds the activity finishes at once. While it is open, it listens for the local termination
 * broadcast: the receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.amazon.windowshop.android.debug;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ScrollView;

import com.amazon.mShop.android.ActivityTerminationReceiver;
import com.amazon.mShop.android.util.AppUtils;
import com.amazon.retailsearch.android.api.debug.SearchDebugView;

/**
 * An activity that activates the Debug view
 */
public class RetailSearchDebugActivity extends Activity {

    private ActivityTerminationReceiver mTerminationReceiver;

    /**
     * Standard initialization of this activity.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returning right after finish() skips both the receiver registration and the view setup.
        if (!AppUtils.isAppDebuggable()) {
            finish();
            return;
        }

        mTerminationReceiver = new ActivityTerminationReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(mTerminationReceiver,
                ActivityTerminationReceiver.INTENT_FILTER);

        ScrollView rootView = new ScrollView(this);
        rootView.addView(new SearchDebugView(this));
        setContentView(rootView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is null when onCreate finished early, so there is nothing to unregister.
        if (mTerminationReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mTerminationReceiver);
        }
    }
}
