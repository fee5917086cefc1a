/*
 * Routes incoming GCM broadcasts, but only while the GCM provider is the one registered with the
 * push manager. Push messages go to the listener orchestrator, and registration and instance-ID
 * broadcasts start token registration. Any other action falls through to GcmReceiver's own
 * handling.
 */
package com.amazon.mShop.pushnotification.gcm;

import android.content.Context;
import android.content.Intent;

import com.amazon.mShop.pushnotification.PushNotificationManager;
import com.google.android.gms.gcm.GcmReceiver;

public class MShopGCMBroadcastReceiver extends GcmReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent == null) {
            return;
        }

        // Bail out of processing push or registration if we have the wrong
        // provider registered.
        if (!PushNotificationManager.getInstance().matchNotificationProvider(GCMNotificationProvider.class)) {
            return;
        }

        if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            MShopGCMListenerOrchestrator.handlePush(context, intent);
        } else if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())
                || "com.google.android.gms.iid.InstanceID".equals(intent.getAction())) {
            // Both the registration action and the instance-ID action lead to the same
            // registration flow.
            MShopGCMRegistrationOrchestrator.register(context);
        } else {
            super.onReceive(context, intent);
        }
    }
}
