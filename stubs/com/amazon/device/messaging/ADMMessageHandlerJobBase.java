/*
 * Stand-in for the device messaging library's (ADM) job-based message handler, which no registry serves: a job
 * intent service to which its ADMMessageReceiver hands each broadcast as work, and that passes a message, a
 * registration, its error or an unregistration to the app's callbacks.
 */
package com.amazon.device.messaging;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

public abstract class ADMMessageHandlerJobBase extends JobIntentService {

    @Override
    protected final void onHandleWork(Intent intent) {
        final Context context = getApplicationContext();
        if (ADMConstants.ACTION_RECEIVE.equals(intent.getAction())) {
            onMessage(context, intent);
        } else if (intent.hasExtra(ADMConstants.EXTRA_ERROR)) {
            onRegistrationError(context, intent.getStringExtra(ADMConstants.EXTRA_ERROR));
        } else if (intent.hasExtra(ADMConstants.EXTRA_UNREGISTERED)) {
            onUnregistered(context, intent.getStringExtra(ADMConstants.EXTRA_UNREGISTERED));
        } else {
            onRegistered(context, intent.getStringExtra(ADMConstants.EXTRA_REGISTRATION_ID));
        }
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onRegistrationError(Context context, String error);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);
}
