package com.amazon.mShop.alexa.ssnap;

import com.amazon.mobile.ssnap.api.Dispatcher;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a helper to subscribe to the Ssnap dispatcher for events. It is an updated {@link SsnapEventHandler}
 * that subscribes through the dispatcher of the {@link SsnapHelper} and forwards events to registered listeners.
 */
public abstract class SsnapEventHandlerV2 implements Dispatcher.Listener {

    interface EventKeys {
        String EVENT_KEY = "key";
        String EVENT_PAYLOAD = "payload";
    }

    /**
     * Keyed by the "key" field of the event data, which is separate from the dispatcher event
     * name. Only one listener per key is kept.
     */
    private final Map<String, SsnapEventListenerV2> mListenersMap = new HashMap<>();
    private final SsnapHelper mSsnapHelper;

    public SsnapEventHandlerV2(SsnapHelper ssnapHelper) {
        // A null helper is rejected here rather than on first use.
        mSsnapHelper = Preconditions.checkNotNull(ssnapHelper);
    }

    @Override
    public void onDispatchEvent(final Dispatcher.Event event) {
        // Look up the listener registered for the event name
        JSONObject dispatchEventData = event.getData();
        Optional<String> eventNameOpt = getEventName(dispatchEventData);
        if (!eventNameOpt.isPresent() || mListenersMap.get(eventNameOpt.get()) == null) {
            return;
        }

        SsnapEventListenerV2 listener = mListenersMap.get(eventNameOpt.get());
        if (listener != null) {
            // Unsubscribing clears mListenersMap, but the local reference is still used, so the
            // current event is still delivered. It unsubscribes this handler under the incoming
            // event's name.
            if (listener.shouldEndSubscriptions()) {
                unsubscribeFromEvent(event.getName(), this);
            }
            // The payload is absent when "payload" is missing or is not a JSON object.
            listener.handleEvent(getEventPayload(dispatchEventData));
        }
    }

    public abstract void subscribeToEvents();

    public abstract void clearEventSubscriptions();

    public void subscribeToEvent(String eventName, Dispatcher.Listener dispatcherListener, List<SsnapEventListenerV2> listeners) {
        // The map is shared across all event names, so the listeners of earlier calls stay
        // registered beside these.
        for (SsnapEventListenerV2 listener : listeners) {
            mListenersMap.put(listener.getEventName(), listener);
        }

        mSsnapHelper.getDispatcher().subscribeToEvent(eventName, dispatcherListener);
    }

    public void unsubscribeFromEvent(String eventName, Dispatcher.Listener dispatcherListener) {
        // Clears every listener, not just those for eventName.
        mListenersMap.clear();

        mSsnapHelper.getDispatcher().unsubscribeFromEvent(eventName, dispatcherListener);
    }

    private Optional<String> getEventName(JSONObject dispatchEventData) {
        if (dispatchEventData == null) {
            return Optional.absent();
        }
        try {
            return Optional.fromNullable(dispatchEventData.getString(SsnapEventHandlerV2.EventKeys.EVENT_KEY));
        } catch (JSONException e) {
            return Optional.absent();
        }
    }

    private Optional<JSONObject> getEventPayload(JSONObject dispatchEventData) {
        if (dispatchEventData == null) {
            return Optional.absent();
        }
        try {
            return Optional.fromNullable(dispatchEventData.getJSONObject(SsnapEventHandlerV2.EventKeys.EVENT_PAYLOAD));
        } catch (JSONException e) {
            return Optional.absent();
        }
    }
}
