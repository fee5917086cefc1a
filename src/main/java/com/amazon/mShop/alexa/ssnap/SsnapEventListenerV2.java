package com.amazon.mShop.alexa.ssnap;

import com.google.common.base.Optional;

import org.json.JSONObject;

/**
 * A listener of {@link SsnapEventHandlerV2}: matched by getEventName against the event's "key"; one that ends the
 * subscriptions unsubscribes its handler when its event arrives.
 */
public interface SsnapEventListenerV2 {

    String getEventName();

    boolean shouldEndSubscriptions();

    void handleEvent(Optional<JSONObject> eventPayload);
}
