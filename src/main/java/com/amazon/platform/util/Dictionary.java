package com.amazon.platform.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A map from each key to the list of values added under it, in the order they were added.
 */
public class Dictionary<K, V> {
    private final Map<K, List<V>> mEntries = new HashMap<K, List<V>>();

    public synchronized void add(final K key, final V value) {
        List<V> values = mEntries.get(key);
        if (values == null) {
            values = new ArrayList<V>();
            mEntries.put(key, values);
        }
        values.add(value);
    }

    public synchronized boolean contains(final K key) {
        return mEntries.containsKey(key);
    }

    /**
     * @return a copy of the values under the key; empty if there are none
     */
    public synchronized List<V> get(final K key) {
        final List<V> values = mEntries.get(key);
        return values == null ? Collections.<V>emptyList() : new ArrayList<V>(values);
    }
}
