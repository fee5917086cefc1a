package com.amazon.mShop.alexa.ssnap;

import com.google.common.base.Optional;

import org.json.JSONObject;

/**
 * The host of an Alexa SSNAP screen, told of its view's state by an event type (0: the view loaded; 1: the view was
 * detached).
 */
public interface SsnapViewStateListener {

    void handleEvent(int eventType);

    void handleEvent(int eventType, Optional<JSONObject> payload);
}
