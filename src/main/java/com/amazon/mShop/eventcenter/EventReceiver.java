package com.amazon.mShop.eventcenter;

/**
 * Receives the events that the {@link EventCenter} forwards.
 */
public interface EventReceiver {

    void onEventReceived(Event event);
}
