package com.amazon.windowshop.fling;

import java.util.regex.Pattern;

/**
 * Static holder, so every fling metrics listener compiles the prefix pattern once and reuses it.
 */
public final class FlingMetricsLogger {
    // Lazily built pattern that strips the configured device prefix from a ref tag
    static Pattern sDevicePrefixPattern;
}
