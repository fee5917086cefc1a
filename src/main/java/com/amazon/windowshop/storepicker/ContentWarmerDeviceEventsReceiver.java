/*
 * Relays every broadcast it receives to a service in this app: it builds an intent with the store
 * picker prefetch action, limited to its own package, copies the original broadcast action into an
 * extra, and starts that service.
 */
package com.amazon.windowshop.storepicker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * BroadcastReceiver that forwards device events to the store picker prefetch service
 */
public class ContentWarmerDeviceEventsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Utils.d("ContentWarmerDeviceEventsReceiver onReceive " + intent + " act: " + intent.getAction());
        Intent serviceIntent = new Intent();
        serviceIntent.setAction("com.amazon.windowshop.store_picker.prefetch").setPackage(context.getPackageName());
        String intentAction = intent.getAction();
        serviceIntent.putExtra("com.amazon.windowshop.storepicker.originalIntent", intentAction);
        context.startService(serviceIntent);
    }
}
