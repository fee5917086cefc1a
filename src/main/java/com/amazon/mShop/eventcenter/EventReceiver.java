package com.amazon.mShop.eventcenter;

/**
 * Receives the events that the {@link EventCenter} forwards: every registered receiver but the
 * sender gets each event.
 */
public interface EventReceiver {
    void onEventReceived(Event event);
}
