/*
 * Joins the SSNAP dispatcher to the shop EventCenter in both directions. When it is built it
 * receives its DispatcherImpl through injection and subscribes to every dispatcher event. It
 * forwards each dispatcher event to the EventCenter under the same name and data. Each EventCenter
 * event it receives goes back through the dispatcher carrying a copy of the payload.
 */
package com.amazon.mobile.ssnap.event;

import android.util.Log;

import com.amazon.mShop.eventcenter.Event;
import com.amazon.mShop.eventcenter.EventCenter;
import com.amazon.mShop.eventcenter.EventReceiver;
import com.amazon.mobile.ssnap.api.Dispatcher;
import com.amazon.mobile.ssnap.api.DispatcherImpl;
import com.amazon.mobile.ssnap.dagger.SsnapComponentProvider;
import com.amazon.platform.service.ShopKitProvider;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class SSNAPEventTranslator implements EventReceiver, Dispatcher.Listener {

    private static final String TAG = SSNAPEventTranslator.class.getSimpleName();

    @Inject
    DispatcherImpl mDispatcher;

    public SSNAPEventTranslator() {
        // Injection has to come first because mDispatcher is still null until this call fills it,
        // and the next line uses it.
        SsnapComponentProvider.create().getComponent().inject(this);

        mDispatcher.subscribeToAll(this);
    }

    @Override
    public void onDispatchEvent(final Dispatcher.Event event) {
        Event translated = new Event(event.getName(), event.getData());
        // The translator passes itself along with the forwarded event.
        ShopKitProvider.getService(EventCenter.class).forward(translated, this);
    }

    @Override
    public void onEventReceived(final Event event) {
        final JSONObject payloadCopy;
        try {
            // Turns the payload into a string and parses it again, which gives the dispatched
            // event its own JSONObject instead of the one held by the incoming event.
            payloadCopy = new JSONObject(event.getPayload().toString());
        } catch (JSONException e) {
            Log.e(TAG, "Unable to copy payload for event " + event, e);
            // If the copy fails the event is logged and dropped, and nothing is dispatched.
            return;
        }

        mDispatcher.dispatchEvent(new Dispatcher.Event() {
            @Override
            public String getName() {
                return event.getEventName();
            }

            @Override
            public JSONObject getData() {
                return payloadCopy;
            }
        });
    }
}
