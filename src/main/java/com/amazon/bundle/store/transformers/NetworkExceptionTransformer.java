/*
 * Wraps a resolvable so that failures raised as feature-fetch exceptions reach the caller as their
 * underlying cause; successful results pass through unchanged.
 */
package com.amazon.bundle.store.transformers;

import com.amazon.bundle.store.StoreResolvable;
import com.amazon.bundle.store.StoreTransformer;
import com.amazon.bundle.store.feature.StoreFeatureFetchException;

public final class NetworkExceptionTransformer<ValueT, SettingsT> implements StoreTransformer<ValueT, SettingsT> {
    @Override
    public StoreResolvable<ValueT, SettingsT> transform(StoreResolvable<ValueT, SettingsT> resolvable) {
        return new NetworkExceptionResolvable(resolvable);
    }

    private final class NetworkExceptionResolvable implements StoreResolvable<ValueT, SettingsT> {
        private final StoreResolvable<ValueT, SettingsT> resolvable;

        NetworkExceptionResolvable(StoreResolvable<ValueT, SettingsT> resolvable) {
            this.resolvable = resolvable;
        }

        @Override
        public SettingsT getSettings() {
            return resolvable.getSettings();
        }

        @Override
        public void resolve(StoreResolvable.ResolvedCallback<ValueT> onResolved,
                            StoreResolvable.ResolveFailedCallback onResolveFailed) {
            resolvable.resolve(
                    onResolved,
                    throwable -> {
                        // A StoreFeatureFetchException is unwrapped only one level, and only when
                        // it has a cause. Without a cause, or for any other throwable, the failure
                        // is passed on exactly as received.
                        if (throwable instanceof StoreFeatureFetchException && throwable.getCause() != null) {
                            onResolveFailed.call(throwable.getCause());
                        } else {
                            onResolveFailed.call(throwable);
                        }
                    }
            );
        }
    }
}
