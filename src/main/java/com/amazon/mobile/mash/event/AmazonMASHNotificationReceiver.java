package com.amazon.mobile.mash.event;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * The events that web pages send to the app: each is a local broadcast with the event's "type"
 * and its "detail" as a JSON string. The app's receivers register for
 * {@link #MASH_EVENT_INTENT_FILTER}.
 */
public final class AmazonMASHNotificationReceiver {
    public static final String MASH_EVENT_ACTION = "com.amazon.mobile.mash.event.MASH_EVENT";

    public static final IntentFilter MASH_EVENT_INTENT_FILTER = new IntentFilter(MASH_EVENT_ACTION);

    private AmazonMASHNotificationReceiver() {
    }

    public static void sendMASHEvent(Context context, String type, String detail) {
        final Intent intent = new Intent(MASH_EVENT_ACTION);
        intent.putExtra("type", type);
        intent.putExtra("detail", detail);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }
}
