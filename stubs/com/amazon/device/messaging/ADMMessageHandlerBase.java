/*
 * Stand-in for the device messaging library's (ADM) message handler service, which no registry serves: an intent
 * service that its ADMMessageReceiver starts with each broadcast, and that hands a message, a registration, its
 * error or an unregistration to the app's callbacks.
 */
package com.amazon.device.messaging;

import android.app.IntentService;
import android.content.Intent;

public abstract class ADMMessageHandlerBase extends IntentService {

    protected ADMMessageHandlerBase(String className) {
        super(className);
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        if (ADMConstants.ACTION_RECEIVE.equals(intent.getAction())) {
            onMessage(intent);
        } else if (intent.hasExtra(ADMConstants.EXTRA_ERROR)) {
            onRegistrationError(intent.getStringExtra(ADMConstants.EXTRA_ERROR));
        } else if (intent.hasExtra(ADMConstants.EXTRA_UNREGISTERED)) {
            onUnregistered(intent.getStringExtra(ADMConstants.EXTRA_UNREGISTERED));
        } else {
            onRegistered(intent.getStringExtra(ADMConstants.EXTRA_REGISTRATION_ID));
        }
    }

    protected abstract void onMessage(Intent intent);

    protected abstract void onRegistrationError(String error);

    protected abstract void onRegistered(String registrationId);

    protected abstract void onUnregistered(String registrationId);
}
