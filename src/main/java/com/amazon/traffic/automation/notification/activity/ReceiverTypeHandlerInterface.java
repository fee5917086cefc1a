package com.amazon.traffic.automation.notification.activity;

import android.content.Context;
import android.content.Intent;

/**
 * Handles a notification callback (a scheduled time reached, a geofence passed) of one type: the callback's "type"
 * extra names it (ReceiverTypes).
 */
public interface ReceiverTypeHandlerInterface {

    void handle(Context context, Intent intent);
}
