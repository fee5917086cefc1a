/*
 * Checks that a broadcast carries a URL and, if it does, wakes WebWarmerService's background
 * thread and starts the service with the broadcast's extras and action.
 */
package com.amazon.windowshop.web;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

public class WebWarmerBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = WebWarmerBroadcastReceiver.class.getSimpleName();


    @Override
    public void onReceive(Context context, Intent intent) {
        String urlString = WarmedWebActivity.getUrlFromIntent(context, intent);
        // Without a URL the broadcast is logged and dropped, and no service is started.
        if (TextUtils.isEmpty(urlString)) {
            Log.e(TAG, "Url extra missing from intent");
            return;
        }

        // The background thread is woken before the service start request is sent.
        WebWarmerService.wakeBackgroundThread();
        Intent serviceIntent = new Intent(context, WebWarmerService.class);
        serviceIntent.putExtras(intent);
        serviceIntent.setAction(intent.getAction());
        context.startService(serviceIntent);
    }
}
