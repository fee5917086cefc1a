/*
 * Carries events both ways over local broadcasts. A page's dispatchEvent goes to
 * AmazonMASHNotificationReceiver.sendMASHEvent. Each addEventListener keeps its callback open, and
 * the first one registers a single receiver for NATIVE_EVENT_ACTION. That receiver turns each
 * broadcast into a {type, detail} object and sends it to every kept callback. onDestroy
 * unregisters the receiver and drops the callbacks.
 */
package com.amazon.mobile.mash.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.amazon.mobile.mash.event.AmazonMASHNotificationReceiver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries events between web pages and the app. "dispatchEvent" sends a page's event to the app's
 * receivers of {@link AmazonMASHNotificationReceiver#MASH_EVENT_INTENT_FILTER}; "addEventListener"
 * keeps a callback that gets every event the app sends with {@link #sendMASHEventBroadcast}.
 */
public class MASHEventPlugin extends MASHCordovaPlugin {
    /** The local broadcast of the events that the app sends to web pages. */
    public static final String NATIVE_EVENT_ACTION = "com.amazon.mobile.mash.event.NATIVE_EVENT";

    /**
     * Copy-on-write so the receiver can iterate while a listener is added. Each addEventListener
     * call adds its own callback, so one page can hold several.
     */
    private final List<CallbackContext> mListeners = new CopyOnWriteArrayList<>();
    private BroadcastReceiver mReceiver;

    /**
     * Sends an event to every web page that listens.
     *
     * @param eventName the event's type
     * @param payload its detail, or null
     */
    public static void sendMASHEventBroadcast(String eventName, JSONObject payload, Context context) {
        final Intent intent = new Intent(NATIVE_EVENT_ACTION);
        // The detail travels as a JSON string because an Intent extra can't hold a JSONObject; the
        // receiver parses it back.
        intent.putExtra("type", eventName);
        if (payload != null) {
            intent.putExtra("detail", payload.toString());
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public boolean execute(String action, JSONObject args, CallbackContext callbackContext)
            throws JSONException {
        if ("dispatchEvent".equals(action)) {
            // The detail is optional: a missing detail, or one that is not an object, is sent as
            // null. A missing type throws JSONException back to Cordova.
            final JSONObject detail = args.optJSONObject("detail");
            AmazonMASHNotificationReceiver.sendMASHEvent(cordova.getActivity(),
                    args.getString("type"), detail == null ? null : detail.toString());
            callbackContext.success();
            return true;
        } else if ("addEventListener".equals(action)) {
            registerReceiver();
            mListeners.add(callbackContext);
            // NO_RESULT with keepCallback holds the page's callback open for later events without
            // answering it now.
            final PluginResult result = new PluginResult(PluginResult.Status.NO_RESULT);
            result.setKeepCallback(true);
            callbackContext.sendPluginResult(result);
            return true;
        }
        return false;
    }

    private void registerReceiver() {
        // Registers once per plugin instance, however many listeners are added.
        if (mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final JSONObject event = new JSONObject();
                try {
                    event.put("type", intent.getStringExtra("type"));
                    final String detail = intent.getStringExtra("detail");
                    // A detail that isn't valid JSON drops the whole event, so no listener
                    // receives it.
                    event.put("detail", detail == null ? JSONObject.NULL : new JSONObject(detail));
                } catch (JSONException e) {
                    return;
                }
                for (CallbackContext listener : mListeners) {
                    // Each listener gets its own result with keepCallback, so its callback stays
                    // open for further events.
                    final PluginResult result = new PluginResult(PluginResult.Status.OK, event);
                    result.setKeepCallback(true);
                    listener.sendPluginResult(result);
                }
            }
        };
        LocalBroadcastManager.getInstance(cordova.getActivity().getApplicationContext())
                .registerReceiver(mReceiver, new IntentFilter(NATIVE_EVENT_ACTION));
    }

    @Override
    public void onDestroy() {
        if (mReceiver != null) {
            // Unregisters from the same application-context manager that registerReceiver used.
            LocalBroadcastManager.getInstance(cordova.getActivity().getApplicationContext())
                    .unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        mListeners.clear();
        super.onDestroy();
    }
}
