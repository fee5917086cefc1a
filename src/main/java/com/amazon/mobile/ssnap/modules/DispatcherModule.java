/*
 * Connects JS to a shared Guava EventBus in both directions. Events emitted from JS are wrapped as
 * Dispatcher events and handed to the injected DispatcherImpl. Dispatcher events posted on the bus
 * reach handleEvent and are forwarded to JS through the Core, but only when JS has subscribed to
 * their name. The subscription set is written by JS calls and read on bus threads, which is why it
 * is a concurrent set. The module registers with the bus in its constructor and unregisters when
 * the JS instance is destroyed.
 */
package com.amazon.mobile.ssnap.modules;

import com.amazon.mobile.ssnap.api.Dispatcher;
import com.amazon.mobile.ssnap.api.DispatcherImpl;
import com.amazon.mobile.ssnap.dagger.SsnapComponentProvider;
import com.amazon.mobile.ssnap.internal.core.Core;
import com.amazon.mobile.ssnap.util.Log;
import com.amazon.mobile.ssnap.util.ReadableConverters;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.google.common.collect.Sets;
import com.google.common.eventbus.AllowConcurrentEvents;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Set;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Middleware module that allows JS to interact with {@link DispatcherImpl}
 * and {@link EventBus}.
 *
 * @see DispatcherImpl
 * @see EventBus
 */
public class DispatcherModule extends BaseSsnapNativeModule {

    /**
     * Name of the {@link DispatcherModule}
     */
    public static final String MODULE_NAME = "Dispatcher";

    private static String TAG = DispatcherModule.class.getSimpleName();

    /**
     * This set is needed so that DispatcherModule can filter out which events need to be sent
     * into JS via {@link #handleEvent(Dispatcher.Event)}.
     */
    private final Set<String> subscribedEvents;

    @Inject
    DispatcherImpl mDispatcher;

    @Inject
    EventBus mEventBus;

    /**
     * @param reactContext The {@link ReactApplicationContext} context this module runs on.
     */
    public DispatcherModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Injection must run before mEventBus.register, which would otherwise hit a null field.
        // The set is also created before registering, so an event delivered right away never sees
        // a null set.
        SsnapComponentProvider.create().getComponent().inject(this);
        subscribedEvents = Sets.newConcurrentHashSet();
        mEventBus.register(this);
    }

    /**
     * May run on several bus threads at once. The name check drops null events and any event JS
     * never subscribed to.
     */
    @AllowConcurrentEvents
    @Subscribe
    public void handleEvent(Dispatcher.Event event) {
        // Only events that JS subscribed to are forwarded.
        if (event == null || !subscribedEvents.contains(event.getName())) {
            return;
        }

        try {
            final WritableMap writableMap = ReadableConverters.toWritableMap(event.getData());
            // The core is held weakly and cleared on teardown, so null here means there is no JS
            // side to emit into; the event is logged and dropped.
            final Core core = getCore();
            if (core != null) {
                core.emitJsEvent(event.getName(), writableMap);
            } else {
                Log.d(TAG, "Failed to send event to JS: '" + event.getName() + "'.");
            }
        } catch (JSONException e) {
            Log.d(TAG, "Cannot emit event into JS. JSON parsing failed");
        }
    }

    /**
     * Names are kept in a set, so subscribing twice and then unsubscribing once leaves the name
     * unsubscribed.
     */
    @ReactMethod
    public void subscribeToEvent(String eventName) {
        subscribedEvents.add(eventName);
    }

    @ReactMethod
    public void unsubscribeFromEvent(String eventName) {
        subscribedEvents.remove(eventName);
    }

    @ReactMethod
    public void emitEvent(final String eventName, ReadableMap data) {
        try {
            // Converted before dispatching, so a conversion failure is caught here and nothing is
            // dispatched. The anonymous event then returns the captured name and JSON on every
            // call.
            final JSONObject jsonData = ReadableConverters.toJSONObject(data);
            mDispatcher.dispatchEvent(new Dispatcher.Event() {
                @Override
                public String getName() {
                    return eventName;
                }

                @Override
                public JSONObject getData() {
                    return jsonData;
                }
            });
        } catch (JSONException e) {
            Log.d(TAG, "Cannot emit event into native. JSON parsing failed");
        }
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * Unregistering stops the bus from delivering events to this module after its JS instance is
     * destroyed; the superclass call clears the core.
     */
    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        mEventBus.unregister(this);
    }

}
