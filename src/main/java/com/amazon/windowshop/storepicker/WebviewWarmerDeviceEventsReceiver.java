package com.amazon.windowshop.storepicker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Listens for device events and starts the web view warmer service with the original action.
 */
public class WebviewWarmerDeviceEventsReceiver extends BroadcastReceiver {
    static final String ORIGINAL_INTENT_KEY = "com.amazon.windowshop.storepicker.originalIntent";

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, WebViewWarmerService.class);
        // Every device event reaches the service under one action. The event's own action travels
        // as an extra so the service can recognise the free for all event.
        serviceIntent.setAction(WebViewWarmerService.PREFETCH_INTENT);

        String originalIntent = intent.getAction();
        serviceIntent.putExtra(ORIGINAL_INTENT_KEY, originalIntent);

        context.startService(serviceIntent);
    }
}
