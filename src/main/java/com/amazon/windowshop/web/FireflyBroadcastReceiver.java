package com.amazon.windowshop.web;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

/**
 * Receives broadcasts carrying an ASIN and starts the WebWarmerService for it.
 */

public class FireflyBroadcastReceiver extends BroadcastReceiver {
    /**
    * Tag for logging
    */
    private static final String TAG = FireflyBroadcastReceiver.class.getSimpleName();


    private static final boolean DEBUG = WarmedWebActivity.DEBUG;

    /**
     * Starts the WebWarmerService with the broadcast's extras if it carries a valid ASIN
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {

        String asin = getAsinFromIntent(intent);
        if(TextUtils.isEmpty(asin)) {
            Log.e(TAG, "No relevant intent extra");
        } else {
            // wake the warmer's background thread
            WebWarmerService.wakeBackgroundThread();

            // Starts WebWarmerService
            final Intent warmerIntent = new Intent(context, WebWarmerService.class);
            // The background thread is woken before the service start is requested. All broadcast
            // extras are forwarded, not only the ASIN.
            warmerIntent.putExtras(intent);
            warmerIntent.setAction(intent.getAction());
            context.startService(warmerIntent);
        }
    }

    /**
     * Returns null for a missing or empty value, and for any length other than exactly 10, logging
     * only the length case. The intent must not be null.
     */
    public static String getAsinFromIntent(final Intent intent) {
        String asin = intent.getStringExtra("asin");

        if(TextUtils.isEmpty(asin)) {
            asin = null;
        } else {

            if(asin.length() != 10) {
                Log.e(TAG, "Invalid length for ASIN");
                asin = null;
            }
        }

        return asin;
    }
}
