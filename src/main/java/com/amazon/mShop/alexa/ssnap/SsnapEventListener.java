package com.amazon.mShop.alexa.ssnap;

import com.google.common.base.Optional;

import org.json.JSONObject;

/**
 * Listeners are matched by getEventName against the event's "key". handleEvent receives absent
 * when the payload is missing.
 */
public interface SsnapEventListener {
    /**
     * Unique key used to subscribe to an event. See {@link SsnapEventHandler#subscribeListener(SsnapEventListener)}
     */
    String getEventName();


    /**
     * Invoked upon receiving the event.
     */
    void handleEvent(Optional<JSONObject> eventPayload);
}
