package com.amazon.mShop.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds small maps inline; the entries keep their order and the map may hold null values.
 */
public final class Maps {

    private Maps() {
    }

    public static <K, V> Map<K, V> of(K key, V value) {
        Map<K, V> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    public static <K, V> Map<K, V> of(K key1, V value1, K key2, V value2) {
        Map<K, V> map = of(key1, value1);
        map.put(key2, value2);
        return map;
    }
}
