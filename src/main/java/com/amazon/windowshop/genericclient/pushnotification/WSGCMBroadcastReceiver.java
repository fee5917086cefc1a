/*
 * Points the GCM broadcast receiver at WSGCMIntentService, so incoming GCM intents are handled by
 * that service.
 */
package com.amazon.windowshop.genericclient.pushnotification;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class WSGCMBroadcastReceiver extends GCMBroadcastReceiver {

    @Override
    protected String getGCMIntentServiceClassName(Context context) {
        return WSGCMIntentService.class.getName();
    }
}
