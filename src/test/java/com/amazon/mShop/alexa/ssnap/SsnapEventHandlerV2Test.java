/*
 * Checks that a handler subscribed to two dispatcher events hands each incoming event to the
 * listener whose name matches the event data's "key". The dispatcher is a proxy that keeps the
 * listener passed to subscribeToEvent under its event name, and the service proxy answers
 * getDispatcher with it, so the handler's subscriptions land in mSubscribed. dispatch then feeds a
 * stored listener a made-up event, driving delivery without a real dispatcher, and the order in
 * mHandled shows which listener each event reached.
 */
package com.amazon.mShop.alexa.ssnap;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.amazon.mobile.ssnap.api.Dispatcher;
import com.amazon.mobile.ssnap.api.SsnapService;
import com.google.common.base.Optional;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A handler subscribed to several dispatcher events hands each event to the listener of its key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SsnapEventHandlerV2Test {
    /**
     * Event name to the dispatcher listener subscribed for it; a second subscription under one
     * name replaces the first.
     */
    private final Map<String, Dispatcher.Listener> mSubscribed = new HashMap<>();
    /**
     * Keys of the listeners whose handleEvent ran, in call order.
     */
    private final List<String> mHandled = new ArrayList<>();

    /**
     * A listener named by key that never ends subscriptions and records its key on each event,
     * ignoring the payload.
     */
    private SsnapEventListenerV2 listener(final String key) {
        return new SsnapEventListenerV2() {
            @Override public String getEventName() { return key; }
            @Override public boolean shouldEndSubscriptions() { return false; }
            @Override public void handleEvent(Optional<JSONObject> eventPayload) { mHandled.add(key); }
        };
    }

    /**
     * Sends {"key": key, "payload": {}} to the listener stored under name; a name never subscribed
     * makes get return null and the call throw a NullPointerException.
     */
    private void dispatch(final String name, final String key) throws Exception {
        final JSONObject data = new JSONObject().put("key", key).put("payload", new JSONObject());
        mSubscribed.get(name).onDispatchEvent(new Dispatcher.Event() {
            @Override public String getName() { return name; }
            @Override public JSONObject getData() { return data; }
        });
    }

    @Test
    public void eachSubscribedEventKeepsItsListeners() throws Exception {
        final Dispatcher dispatcher = (Dispatcher) Proxy.newProxyInstance(Dispatcher.class.getClassLoader(),
                new Class<?>[] {Dispatcher.class}, (p, m, a) -> {
                    if ("subscribeToEvent".equals(m.getName())) {
                        mSubscribed.put((String) a[0], (Dispatcher.Listener) a[1]);
                    }
                    return null;
                });
        final SsnapService service = (SsnapService) Proxy.newProxyInstance(SsnapService.class.getClassLoader(),
                new Class<?>[] {SsnapService.class}, (p, m, a) -> "getDispatcher".equals(m.getName()) ? dispatcher : null);
        // Subscribes one listener per event name; clearEventSubscriptions is overridden empty
        // since the test never ends subscriptions.
        final SsnapEventHandlerV2 handler = new SsnapEventHandlerV2(new SsnapHelper(service, null)) {
            @Override
            public void subscribeToEvents() {
                subscribeToEvent("AlexaSettings", this, Collections.singletonList(listener("openSettings")));
                subscribeToEvent("AlexaListening", this, Collections.singletonList(listener("closeListening")));
            }

            @Override
            public void clearEventSubscriptions() {
            }
        };
        handler.subscribeToEvents();

        dispatch("AlexaSettings", "openSettings");
        dispatch("AlexaListening", "closeListening");

        // Each dispatch reached exactly the listener of its key, once and in dispatch order.
        assertEquals(Arrays.asList("openSettings", "closeListening"), mHandled);
    }
}
