/*
 * Stand-in for the visual search engine's native binding of a string-to-value map (the engine is a native library,
 * which no registry serves): the values the engine reports with its metrics, in a Java map.
 */
package com.a9.vs.mobile.library.impl.jni;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MapOfStringToDouble {

    private final Map<String, Double> map = new LinkedHashMap<String, Double>();

    public MapOfStringToDouble() {
    }

    public void set(final String key, final double value) {
        map.put(key, value);
    }

    public double get(final String key) {
        final Double value = map.get(key);
        if (value == null) {
            throw new IndexOutOfBoundsException("key not found: " + key);
        }
        return value;
    }

    public long size() {
        return map.size();
    }

    public static VectorOfString getKeysForDoubleMap(final MapOfStringToDouble map) {
        return new VectorOfString(new ArrayList<String>(map.map.keySet()));
    }
}
