package com.amazon.bundle.store;

/**
 * A store of values of one kind, looked up by their settings.
 *
 * @param <ValueT> the stored values
 * @param <SettingsT> the settings that identify a value
 */
public interface Store<ValueT, SettingsT> {

    /**
     * @return a resolvable that yields the value of the settings when resolved
     */
    StoreResolvable<ValueT, SettingsT> get(SettingsT settings);
}
