/*
 * Stand-in for the device messaging library (ADM): the broadcast actions and extras by which the device's
 * messaging service reaches an app's ADMMessageReceiver (no such service here; a test delivers them as it would).
 */
package com.amazon.device.messaging;

final class ADMConstants {

    static final String ACTION_RECEIVE = "com.amazon.device.messaging.intent.RECEIVE";
    static final String ACTION_REGISTRATION = "com.amazon.device.messaging.intent.REGISTRATION";
    static final String EXTRA_REGISTRATION_ID = "registration_id";
    static final String EXTRA_ERROR = "error";
    static final String EXTRA_UNREGISTERED = "unregistered";

    private ADMConstants() {
    }
}
