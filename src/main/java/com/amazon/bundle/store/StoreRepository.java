package com.amazon.bundle.store;

/**
 * Where a store's values come from, before any transformer applies.
 */
public interface StoreRepository<ValueT, SettingsT> {

    StoreResolvable<ValueT, SettingsT> query(SettingsT settings);
}
