package com.amazon.mShop.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Finishes the screen that registered it when the app tells its screens to close (for example
 * after the user signed out or switched locale).
 */
public class ActivityTerminationReceiver extends BroadcastReceiver {
    public static final String ACTION_TERMINATE = "com.amazon.mShop.android.ACTION_TERMINATE_ACTIVITIES";

    public static final IntentFilter INTENT_FILTER = new IntentFilter(ACTION_TERMINATE);

    /** The screen to finish; without one, the receiver finishes the screen it was registered with. */
    private final Activity mActivity;

    public ActivityTerminationReceiver() {
        this(null);
    }

    /** A receiver for the app's local broadcasts, which finishes the given screen. */
    public ActivityTerminationReceiver(Activity activity) {
        mActivity = activity;
    }

    /** Tells every registered screen of the app to close (through the system and the app's local broadcasts). */
    public static void sendTerminationBroadcast(Context context) {
        Intent intent = new Intent(ACTION_TERMINATE);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_TERMINATE.equals(intent.getAction())) {
            return;
        }
        if (mActivity != null) {
            mActivity.finish();
        } else if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
