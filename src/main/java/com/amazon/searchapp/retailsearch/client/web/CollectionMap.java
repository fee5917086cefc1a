package com.amazon.searchapp.retailsearch.client.web;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A map from each key to a list of values, in insertion order: request parameters, headers and
 * cookies, where a name may repeat.
 */
public class CollectionMap<K, V> {

    private final Map<K, List<V>> map = new LinkedHashMap<K, List<V>>();

    public CollectionMap() {
    }

    public CollectionMap(final CollectionMap<K, V> source) {
        if (source != null) {
            for (Map.Entry<K, List<V>> e : source.map.entrySet()) {
                map.put(e.getKey(), new ArrayList<V>(e.getValue()));
            }
        }
    }

    /** Adds a value after the key's other values. */
    public void add(final K key, final V value) {
        List<V> values = map.get(key);
        if (values == null) {
            values = new ArrayList<V>();
            map.put(key, values);
        }
        values.add(value);
    }

    /** Makes the value the key's only value. */
    public void set(final K key, final V value) {
        final List<V> values = new ArrayList<V>();
        values.add(value);
        map.put(key, values);
    }

    /** @return the key's first value, or null */
    public V getFirst(final K key) {
        final List<V> values = map.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public List<V> get(final K key) {
        final List<V> values = map.get(key);
        return values == null ? Collections.<V>emptyList() : Collections.unmodifiableList(values);
    }

    public boolean containsKey(final K key) {
        return map.containsKey(key);
    }

    public void remove(final K key) {
        map.remove(key);
    }

    public Set<K> keySet() {
        return map.keySet();
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    public void addAll(final CollectionMap<K, V> other) {
        if (other != null) {
            for (Map.Entry<K, List<V>> e : other.map.entrySet()) {
                for (V v : e.getValue()) {
                    add(e.getKey(), v);
                }
            }
        }
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
