package com.amazon.bundle.store.internal.utils;

import com.amazon.bundle.store.StoreResolvable;
import com.amazon.bundle.store.StoreTransformer;

import java.util.List;

/**
 * Applies a store's transformers to a resolvable.
 */
public final class Transformers {

    private Transformers() {
        throw new RuntimeException("No Instances!");
    }

    /**
     * Wraps the resolvable in each transformer in list order, so the last transformer's step runs
     * first when the result is resolved.
     */
    public static <ValueT, SettingsT> StoreResolvable<ValueT, SettingsT> apply(
            StoreResolvable<ValueT, SettingsT> resolvable,
            List<? extends StoreTransformer<ValueT, SettingsT>> transformers) {
        StoreResolvable<ValueT, SettingsT> result = resolvable;
        for (StoreTransformer<ValueT, SettingsT> transformer : transformers) {
            result = transformer.transform(result);
        }
        return result;
    }
}
