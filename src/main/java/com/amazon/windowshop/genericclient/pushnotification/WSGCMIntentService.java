/*
 * Receives GCM callbacks and forwards them to the app's push code. New registration ids and
 * failures go to PushNotificationManager, and messages go to PushNotificationHandler.
 * Deleted-message counts are ignored.
 */
package com.amazon.windowshop.genericclient.pushnotification;

import android.content.Context;
import android.content.Intent;

import com.amazon.windowshop.pushnotification.PushNotificationHandler;
import com.amazon.windowshop.pushnotification.PushNotificationManager;
import com.google.android.gcm.GCMBaseIntentService;

public class WSGCMIntentService extends GCMBaseIntentService {

    public WSGCMIntentService() {
        // This must stay the same sender id that GCMNotificationProvider.startRegister registers
        // with.
        super("YOUR_GCM_SENDER_ID");
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        PushNotificationManager pushManger = PushNotificationManager.getInstance();
        pushManger.onNewRegistrationID(registrationId);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        PushNotificationManager pushManger = PushNotificationManager.getInstance();
        // The registration id received is not passed on; unRegister is called with null.
        pushManger.unRegister(null);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        PushNotificationHandler.handleNotification(context, intent);
    }

    @Override
    protected void onDeletedMessages(Context context, int total) {

    }

    @Override
    public void onError(Context context, String errorId) {
        PushNotificationManager pushManager = PushNotificationManager.getInstance();
        // Every error id leads to the same registrationFailed call, because errorId itself is
        // never inspected.
        pushManager.registrationFailed();
    }
}
