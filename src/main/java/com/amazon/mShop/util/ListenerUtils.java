package com.amazon.mShop.util;

import com.amazon.mShop.util.function.Consumer;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Helpers for sets of listeners.
 */
public final class ListenerUtils {

    private ListenerUtils() {
    }

    /**
     * A set that holds its listeners weakly, so a listener that is no longer referenced elsewhere drops out.
     */
    public static <T> Set<T> createWeakListenerSet(Class<T> listenerClass) {
        return Collections.newSetFromMap(new WeakHashMap<T, Boolean>());
    }

    /**
     * Hands each listener of the collection to the consumer, in the collection's order.
     */
    public static <T> void callListeners(Iterable<? extends T> listeners, Consumer<T> consumer) {
        for (T listener : listeners) {
            consumer.accept(listener);
        }
    }
}
