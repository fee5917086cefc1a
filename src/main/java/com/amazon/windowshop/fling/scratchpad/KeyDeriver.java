package com.amazon.windowshop.fling.scratchpad;

/**
 * Derives the key that identifies a value, such as the ASIN of a flung product, so that duplicates can be found.
 *
 * @param <K> the key type
 * @param <V> the value type
 */
public interface KeyDeriver<K, V> {

    K getKey(V value);
}
