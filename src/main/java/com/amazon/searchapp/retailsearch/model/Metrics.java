package com.amazon.searchapp.retailsearch.model;

/**
 * The answer of the search metrics call (it carries no fields that the app reads).
 */
public interface Metrics {
}
