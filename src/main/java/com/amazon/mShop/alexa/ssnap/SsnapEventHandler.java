/*
 * Routes SSNAP dispatcher events to listeners keyed by event name. Each event's data must hold a
 * string under "key"; the matching listener receives the JSON object under "payload", or an absent
 * Optional when that entry is missing or is not an object. Events with no data, no key or no
 * registered listener are dropped.
 */
package com.amazon.mShop.alexa.ssnap;

import com.amazon.mobile.ssnap.api.Dispatcher;
import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SsnapEventHandler implements Dispatcher.Listener {

    interface EventKeys {
        String EVENT_KEY = "key";
        String EVENT_PAYLOAD = "payload";
    }

    /**
     * Holds one listener per name: subscribing a second listener with the same name replaces the
     * first.
     */
    private final Map<String, SsnapEventListener> mListenersMap = new HashMap<String, SsnapEventListener>();

    @Override
    public void onDispatchEvent(Dispatcher.Event event) {
        // Look up the listener registered for the event name
        JSONObject dispatchEventData = event.getData();
        Optional<String> eventNameOpt = getEventName(dispatchEventData);
        if (!eventNameOpt.isPresent() || mListenersMap.get(eventNameOpt.get()) == null) {
            return;
        }

        SsnapEventListener listener = mListenersMap.get(eventNameOpt.get());
        if (listener != null) {
            listener.handleEvent(getEventPayload(dispatchEventData));
        }
    }

    private Optional<String> getEventName(JSONObject dispatchEventData) {
        if (dispatchEventData == null) {
            return Optional.absent();
        }
        try {
            return Optional.fromNullable(dispatchEventData.getString(EventKeys.EVENT_KEY));
        } catch (JSONException e) {
            return Optional.absent();
        }
    }

    private Optional<JSONObject> getEventPayload(JSONObject dispatchEventData) {
        if (dispatchEventData == null) {
            return Optional.absent();
        }
        try {
            return Optional.fromNullable(dispatchEventData.getJSONObject(EventKeys.EVENT_PAYLOAD));
        } catch (JSONException e) {
            return Optional.absent();
        }
    }

    public void subscribeListener(final SsnapEventListener listener) {
        // The key comes from the listener itself, so getEventName must return the same "key"
        // string that the SSNAP side sends.
        mListenersMap.put(listener.getEventName(), listener);
    }

    public void unSubscribeListeners() {
        // Removes every listener at once; this class offers no removal by name.
        mListenersMap.clear();
    }
}
