package com.amazon.mShop.alexa.ssnap;

/**
 * Only an event name is passed; no payload goes with it.
 */
public interface SsnapEventDispatcher {
    /**
     * Dispatches update to the UI
     */
    void dispatchEvent(String eventName);
}
