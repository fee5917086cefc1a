/*
 * Keeps native subscribers in two tables, one per event name and one for all events; a dispatch
 * calls the named listeners first, then the all-events listeners, then posts the event on the
 * injected EventBus. The listener sets are CopyOnWriteArraySets, so subscribing or unsubscribing
 * while a dispatch is looping does not disturb that loop, and a listener added twice is held once.
 * The constructor injects the bus, so mEventBus is set before any other call.
 */
package com.amazon.mobile.ssnap.api;

import com.amazon.mobile.ssnap.dagger.SsnapComponentProvider;
import com.google.common.eventbus.EventBus;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.inject.Inject;

/**
 * {@link Dispatcher} of the SSNAP graph. Native listeners are called on the dispatching thread;
 * the event is also posted on the {@link EventBus}, where DispatcherModule hands it on to JS.
 */
public class DispatcherImpl implements Dispatcher {

    @Inject
    EventBus mEventBus;

    /**
     * A name's set is created on its first subscription and stays in the map even after it is
     * emptied.
     */
    private final Map<String, Set<Listener>> mListenersByEvent = new ConcurrentHashMap<>();
    private final Set<Listener> mListenersToAll = new CopyOnWriteArraySet<>();

    public DispatcherImpl() {
        SsnapComponentProvider.create().getComponent().inject(this);
    }

    @Override
    public void dispatchEvent(Event event) {
        if (event == null) {
            return;
        }
        Set<Listener> listeners = mListenersByEvent.get(event.getName());
        // A name nobody subscribed to gives null, which is replaced by an empty set so the loop
        // runs zero times.
        for (Listener listener : listeners == null ? Collections.<Listener>emptySet() : listeners) {
            listener.onDispatchEvent(event);
        }
        for (Listener listener : mListenersToAll) {
            listener.onDispatchEvent(event);
        }
        // The bus post runs last; an exception from any native listener ends the dispatch before
        // it, so the event then never reaches the bus.
        mEventBus.post(event);
    }

    @Override
    public void subscribeToEvent(String eventName, Listener listener) {
        Set<Listener> listeners = mListenersByEvent.get(eventName);
        if (listeners == null) {
            // putIfAbsent followed by a fresh read means two racing subscribers both add to the
            // one set that won, and neither addition is lost.
            mListenersByEvent.putIfAbsent(eventName, new CopyOnWriteArraySet<Listener>());
            listeners = mListenersByEvent.get(eventName);
        }
        listeners.add(listener);
    }

    @Override
    public void subscribeToAll(Listener listener) {
        mListenersToAll.add(listener);
    }

    @Override
    public void unsubscribeFromEvent(String eventName, Listener listener) {
        Set<Listener> listeners = mListenersByEvent.get(eventName);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void unsubscribeFromAll(Listener listener) {
        // The listener may be subscribed under several names, so every name's set is searched.
        for (Set<Listener> listeners : mListenersByEvent.values()) {
            listeners.remove(listener);
        }
        mListenersToAll.remove(listener);
    }
}
