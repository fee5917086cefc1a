/*
 * Pairs an event name with a handler for that event's payload.
 */
package com.amazon.mShop.alexa.ssnap;

public interface SettingsEventHandler {

    void handleEvent(Object eventPayload);

    String getEvent();
}
