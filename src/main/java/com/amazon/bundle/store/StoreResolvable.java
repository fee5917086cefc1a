package com.amazon.bundle.store;

/**
 * A value that is not there yet: resolving it reports the value, or the failure, to exactly one of
 * the two callbacks.
 */
public interface StoreResolvable<ValueT, SettingsT> {

    interface ResolvedCallback<ValueT> {
        void call(ValueT value);
    }

    interface ResolveFailedCallback {
        void call(Throwable throwable);
    }

    SettingsT getSettings();

    void resolve(ResolvedCallback<ValueT> onResolved, ResolveFailedCallback onResolveFailed);
}
