package com.amazon.platform.service;

/**
 * Lazily initialized service
 */
public interface Lazy<T> {
    /**
     * Called on first lookup of the service; the registry caches the result.
     */
    T get();
}
