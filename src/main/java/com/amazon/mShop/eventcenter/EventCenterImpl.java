/*
 * Broadcasts an event once to each registered receiver except its sender. forward adds a private
 * marker key to a copy of the payload. An event that already carries the marker, such as one a
 * receiver passes back unchanged, is therefore dropped instead of looping. Each receiver gets its
 * own deep copy.
 */
package com.amazon.mShop.eventcenter;

import android.util.Log;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class EventCenterImpl implements EventCenter {
    static final String WAS_CONSUMED_KEY = "__private_already_forwarded";

    private static final String TAG = EventCenter.class.getSimpleName();

    /**
     * Copy-on-write set: a registration during forwarding does not disturb the running loop, and
     * registering the same receiver twice returns false.
     */
    final Set<EventReceiver> mEventReceivers = new CopyOnWriteArraySet<EventReceiver>();

    public EventCenterImpl() {}

    @Override
    public boolean register(EventReceiver eventReceiver) {
        return mEventReceivers.add(eventReceiver);
    }

    public boolean deregister(EventReceiver eventReceiver) {
        return mEventReceivers.remove(eventReceiver);
    }

    @Override
    public void forward(Event event, @Nullable EventReceiver sender) {
        final JSONObject originalPayload = event.getPayload();

        JSONObject modifiedPayload;
        try {
            if (originalPayload.optBoolean(WAS_CONSUMED_KEY, false)) {
                Log.d(TAG, "Dropping event as it was already forwarded: " + event);
                return;
            }
            // The marker goes on a fresh copy, so the caller's payload stays unchanged.
            modifiedPayload = new JSONObject(originalPayload.toString());
            modifiedPayload.put(WAS_CONSUMED_KEY, true);
        } catch (JSONException ex) {
            Log.e(TAG,
                "Dropping event as payload could not be modified: " + event, ex );
            return;
        }

        final Event modifiedEvent = new Event(event.getEventName(), modifiedPayload);
        for (EventReceiver eventReceiver : mEventReceivers) {
            // Identity comparison; a null sender excludes no receiver.
            if (eventReceiver != sender) {
                // note: the event is copied to prevent
                // its modification on any of the following receivers
                eventReceiver.onEventReceived(new Event(modifiedEvent));
            }
        }
        Log.i(TAG, "Forwarded event: " + modifiedEvent );
    }
}
