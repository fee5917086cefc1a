package com.amazon.traffic.automation.notification.activity;

import android.content.Context;
import android.content.Intent;

import com.amazon.traffic.automation.notification.api.ThirdPartyNotificationHandlerService;

/**
 * Handles a callback of a third party's notification: the push intent that the callback carries ("pintent") goes to
 * the third party's handler, which its "d.cname" names.
 */
public class ThirdPartySampleHandler implements ReceiverTypeHandlerInterface {

    @Override
    public void handle(final Context context, final Intent intent) {
        final Intent pushIntent = intent.getParcelableExtra("pintent");
        if (pushIntent != null) {
            ThirdPartyNotificationHandlerService.handle(context, pushIntent);
        }
    }
}
