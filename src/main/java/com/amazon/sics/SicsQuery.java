package com.amazon.sics;

/**
 * Selects images of a cache.
 */
public interface SicsQuery {

    boolean matches(ISicsImage image);
}
