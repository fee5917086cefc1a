/*
 * Stand-in for the visual search engine's native binding of a string-to-count map (the engine is a native library,
 * which no registry serves): the counts the engine reports with its metrics, in a Java map.
 */
package com.a9.vs.mobile.library.impl.jni;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MapOfStringToUInt {

    private final Map<String, Long> map = new LinkedHashMap<String, Long>();

    public MapOfStringToUInt() {
    }

    public void set(final String key, final long value) {
        map.put(key, value);
    }

    public long get(final String key) {
        final Long value = map.get(key);
        if (value == null) {
            throw new IndexOutOfBoundsException("key not found: " + key);
        }
        return value;
    }

    public long size() {
        return map.size();
    }

    public static VectorOfString getKeysForIntMap(final MapOfStringToUInt map) {
        return new VectorOfString(new ArrayList<String>(map.map.keySet()));
    }
}
