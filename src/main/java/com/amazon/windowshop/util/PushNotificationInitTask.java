/*
 * Runs push-notification setup off the main thread: the constructor keeps the given context, and
 * doInBackground hands it to the shared PushNotificationManager instance's initPushNotification.
 */
package com.amazon.windowshop.util;

import android.content.Context;
import android.os.AsyncTask;

import com.amazon.windowshop.pushnotification.PushNotificationManager;

/**
 * AsyncTask for initializing push notifications in background
 *
 */
final class PushNotificationInitTask extends AsyncTask<Void, Void, Void> {
    /**
     * A context instance that is the application.
     */
    final Context applicationContext;

    PushNotificationInitTask(final Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Override
    protected Void doInBackground(final Void... params) {
        PushNotificationManager pushNotificationManager = PushNotificationManager.getInstance();
        pushNotificationManager.initPushNotification(applicationContext);

        // The task yields no result, so Void is satisfied with null.
        return null;
    }
}
