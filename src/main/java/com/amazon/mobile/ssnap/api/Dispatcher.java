package com.amazon.mobile.ssnap.api;

import org.json.JSONObject;

/**
 * Passes named events with a JSON payload between native code and SSNAP features, both ways.
 *
 * <p>An instance can be retrieved using {@link SsnapService#getDispatcher()}.
 */
public interface Dispatcher {

    /**
     * An event: its name and its data.
     */
    interface Event {
        String getName();

        JSONObject getData();
    }

    /**
     * Receives the events that it subscribed to.
     */
    interface Listener {
        void onDispatchEvent(Event event);
    }

    /**
     * Sends the event to the native listeners subscribed to its name or to all events, and to the
     * features that subscribed to it.
     */
    void dispatchEvent(Event event);

    void subscribeToEvent(String eventName, Listener listener);

    void subscribeToAll(Listener listener);

    void unsubscribeFromEvent(String eventName, Listener listener);

    /**
     * Removes the listener from every event name and from the all-events list.
     */
    void unsubscribeFromAll(Listener listener);
}
