package com.amazon.bundle.store;

/**
 * Wraps a resolvable in another that adds a step to its resolution (caching, verification,
 * retries, metrics...).
 */
public interface StoreTransformer<ValueT, SettingsT> {

    StoreResolvable<ValueT, SettingsT> transform(StoreResolvable<ValueT, SettingsT> resolvable);
}
