/*
 * Collapses concurrent resolve requests that share equal settings into one underlying resolve,
 * then passes its outcome to every waiting caller. The shared map is keyed by settings and holds
 * the callback pairs of pending callers. The caller that adds to an empty list starts the wrapped
 * resolvable. Its success or failure removes the list under the lock and invokes each stored
 * callback. After that removal, the next request with those settings starts a fresh resolve.
 */
package com.amazon.bundle.store.transformers;

import com.amazon.bundle.store.StoreResolvable;
import com.amazon.bundle.store.StoreTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class DedupeRequestTransformer<ValueT, SettingsT> implements StoreTransformer<ValueT, SettingsT> {
    /**
     * Shared by every resolvable this transformer wraps, so requests from different wrappers with
     * equal settings are merged. Keys rely on the settings' equals and hashCode, and all access
     * synchronizes on the map itself.
     */
    final HashMap<SettingsT, List<CallBackStore>> deduper = new HashMap<>();

    @Override
    public StoreResolvable<ValueT, SettingsT> transform(StoreResolvable<ValueT, SettingsT> resolvable) {
        return new DedupeRequestResolvable(resolvable);
    }

    private final class DedupeRequestResolvable implements StoreResolvable<ValueT, SettingsT> {
        private final StoreResolvable<ValueT, SettingsT> resolvable;

        DedupeRequestResolvable(StoreResolvable<ValueT, SettingsT> resolvable) {
            this.resolvable = resolvable;
        }

        @Override
        public SettingsT getSettings() {
            return resolvable.getSettings();
        }

        @SuppressWarnings("WeakerAccess")
        private void resolve(ValueT value) {
            List<CallBackStore> callBackStores;
            synchronized (deduper) {
                // Removing the entry under the lock means callers arriving after this point start
                // a new request instead of joining a finished one; the callbacks then run outside
                // the lock.
                callBackStores = deduper.remove(getSettings());
            }
            if (callBackStores != null) {
                for (CallBackStore store : callBackStores) {
                    store.onResolved.call(value);
                }
            }
        }

        @SuppressWarnings("WeakerAccess")
        private void resolveFailed(Throwable throwable) {
            List<CallBackStore> callBackStores;
            synchronized (deduper) {
                callBackStores = deduper.remove(getSettings());
            }
            if (callBackStores != null) {
                for (CallBackStore store : callBackStores) {
                    store.onResolveFailed.call(throwable);
                }
            }
        }

        @Override
        public void resolve(StoreResolvable.ResolvedCallback<ValueT> onResolved,
                            StoreResolvable.ResolveFailedCallback onResolveFailed) {
            final boolean isFirst;
            synchronized (deduper) {
                List<CallBackStore> callBackStore = deduper.get(getSettings());
                if (callBackStore == null) {
                    callBackStore = new ArrayList<>();
                    deduper.put(getSettings(), callBackStore);
                }
                // Only the caller that adds the first entry starts the underlying resolve; later
                // callers just queue their callbacks.
                isFirst = callBackStore.isEmpty();
                callBackStore.add(new CallBackStore(onResolved, onResolveFailed));
            }
            if (isFirst) {
                final DedupeRequestResolvable self = this;
                resolvable.resolve(
                        data -> self.resolve(data),
                        throwable -> self.resolveFailed(throwable)
                );
            }
        }
    }

    final class CallBackStore {
        public final StoreResolvable.ResolvedCallback<ValueT> onResolved;
        public final StoreResolvable.ResolveFailedCallback onResolveFailed;

        CallBackStore(
                StoreResolvable.ResolvedCallback<ValueT> onResolved,
                StoreResolvable.ResolveFailedCallback onResolveFailed
        ) {
            this.onResolved = onResolved;
            this.onResolveFailed = onResolveFailed;
        }
    }
}
