/*
 * Reruns the opt-out state check with the receiving context for every broadcast it gets, without
 * reading the intent's contents.
 */
package com.amazon.mShop.pushnotification.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SystemSettingsNotificationChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context _context, final Intent _intent) {
        OptOutTrackingHandler.createWithContext(_context)
                             .fetchAndSendOSNotificationStateToPFE();
    }

}
