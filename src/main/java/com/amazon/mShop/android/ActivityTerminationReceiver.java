package com.amazon.mShop.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Finishes the screen that registered it when the app tells its screens to close (for example
 * after the user signed out or switched locale).
 */
public class ActivityTerminationReceiver extends BroadcastReceiver {
    public static final String ACTION_TERMINATE = "com.amazon.mShop.android.ACTION_TERMINATE_ACTIVITIES";

    public static final IntentFilter INTENT_FILTER = new IntentFilter(ACTION_TERMINATE);

    /** Tells every registered screen of the app to close. */
    public static void sendTerminationBroadcast(Context context) {
        Intent intent = new Intent(ACTION_TERMINATE);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_TERMINATE.equals(intent.getAction()) && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
