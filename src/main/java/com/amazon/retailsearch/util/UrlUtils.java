package com.amazon.retailsearch.util;

/**
 * The retail search library's name for the search URL helpers.
 */
public final class UrlUtils extends com.amazon.search.resources.util.UrlUtils {

    private UrlUtils() {
    }
}
