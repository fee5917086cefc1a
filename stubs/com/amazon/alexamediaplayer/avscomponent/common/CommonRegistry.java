// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.avscomponent.common;

import java.util.HashMap;
import java.util.Map;

public class CommonRegistry<K, V> {
    private final Map<Class<? extends K>, V> mEntries = new HashMap<>();

    public void register(Class<? extends K> key, V value) {
        mEntries.put(key, value);
    }

    public V get(Class<? extends K> key) {
        return mEntries.get(key);
    }
}
