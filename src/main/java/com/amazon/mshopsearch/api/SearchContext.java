package com.amazon.mshopsearch.api;

/**
 * SearchContext is a service entity that describes the state of the current search
 * across different shop activities.
 */
public interface SearchContext {
}
