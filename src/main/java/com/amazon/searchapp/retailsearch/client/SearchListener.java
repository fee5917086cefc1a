package com.amazon.searchapp.retailsearch.client;

/**
 * Listener of a search service call.
 */
public interface SearchListener {
}
