/*
 * Bridges MASH web-container events and the app's EventCenter in both directions. The constructor
 * registers the instance for MASH event broadcasts on the app-context LocalBroadcastManager, so
 * every instance created starts listening at once. Incoming broadcasts carry a "type" extra and an
 * optional JSON "detail" extra; these become an Event that is forwarded to the EventCenter, with
 * the translator passed along as well. EventCenter events delivered to onEventReceived go the
 * other way and are sent out as MASH event broadcasts carrying a copied payload.
 */
package com.amazon.mShop.mash.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.eventcenter.Event;
import com.amazon.mShop.eventcenter.EventCenter;
import com.amazon.mShop.eventcenter.EventReceiver;
import com.amazon.mobile.mash.api.MASHEventPlugin;
import com.amazon.mobile.mash.event.AmazonMASHNotificationReceiver;
import com.amazon.platform.service.ShopKitProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Translates between MASH events and MShop event center events.<br/>
 * <br/>
 * MASH event broadcasts are forwarded to the {@link EventCenter}, and event center events
 * received by this class are sent to the MASH web container as MASH event broadcasts.
 */
public class MASHEventTranslator extends BroadcastReceiver implements EventReceiver {

    private static final String TAG = MASHEventTranslator.class.getSimpleName();

    public MASHEventTranslator() {
        // Listens for MASH dispatched event
        LocalBroadcastManager.getInstance(ShopKitProvider.getService(ContextService.class).getAppContext())
                .registerReceiver(this, AmazonMASHNotificationReceiver.MASH_EVENT_INTENT_FILTER);
    }

    public void onReceive(Context context, Intent intent) {
        String eventType = intent.getStringExtra("type");
        String detail = intent.getStringExtra("detail");

        JSONObject payload = null;
        // A null or empty detail skips parsing and leaves the payload null, so the event is still
        // forwarded with no payload.
        if (detail != null && !detail.isEmpty()) {
            try {
                payload = new JSONObject(detail);
            } catch (JSONException e) {
                // Malformed detail is only logged, not rethrown; the event is still forwarded with
                // a null payload.
                Log.e(TAG, "Failed to parse the payload for MASH event " + eventType, e);
            }
        }

        ShopKitProvider.getService(EventCenter.class).forward(new Event(eventType, payload), this);
    }

    @Override
    public void onEventReceived(Event event) {
        JSONObject payload;
        try {
            // The payload is copied by turning it into a string and parsing it again, so the
            // broadcast gets its own JSONObject rather than the event's instance.
            payload = new JSONObject(event.getPayload().toString());
        } catch (JSONException e) {
            Log.e(TAG, "Unable to copy payload for event " + event, e);
            // If the copy can't be parsed, no broadcast is sent for this event.
            return;
        }
        MASHEventPlugin.sendMASHEventBroadcast(event.getEventName(), payload,
                ShopKitProvider.getService(ContextService.class).getAppContext());
    }
}
