/*
 * Wraps a resolvable so that a failed resolve is retried up to a fixed number of times before the
 * failure is reported. Each resolve call builds two callbacks. The success callback records on a
 * Meta result how many failures preceded success. The failure callback re-invokes the wrapped
 * resolvable with itself until the allowed retries are used up.
 */
package com.amazon.bundle.store.transformers;

import com.amazon.bundle.store.StoreResolvable;
import com.amazon.bundle.store.StoreTransformer;
import com.amazon.bundle.store.internal.Meta;
import com.amazon.bundle.store.internal.utils.Preconditions;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class RetryOnFailureStoreTransformer<ValueT, SettingsT> implements StoreTransformer<ValueT, SettingsT> {
    private final int retryCount;

    /**
     * @param retryCount is the number of times to retry a failed request
     */
    public RetryOnFailureStoreTransformer(int retryCount) {
        // Zero is allowed and means the first failure is reported with no retry.
        Preconditions.expect(retryCount >= 0, "retryCount must be non-negative number!");
        this.retryCount = retryCount;
    }

    @Override
    public StoreResolvable<ValueT, SettingsT> transform(StoreResolvable<ValueT, SettingsT> resolvable) {
        return new RetryOnFailureStoreResolvable(resolvable);
    }

    private final class RetryOnFailureStoreResolvable implements StoreResolvable<ValueT, SettingsT> {
        private final StoreResolvable<ValueT, SettingsT> resolvable;

        RetryOnFailureStoreResolvable(StoreResolvable<ValueT, SettingsT> resolvable) {
            this.resolvable = resolvable;
        }

        @Override
        public SettingsT getSettings() {
            return resolvable.getSettings();
        }

        @Override
        public void resolve(StoreResolvable.ResolvedCallback<ValueT> onResolved,
                            StoreResolvable.ResolveFailedCallback onResolveFailed) {
            // Each call to resolve keeps its own counter and flag, so calling resolve again on the
            // same instance starts counting afresh.
            final AtomicInteger currentCount = new AtomicInteger();
            final AtomicBoolean completed = new AtomicBoolean();
            final StoreResolvable.ResolvedCallback<ValueT> actualResolvedCallback = data -> {
                if (data instanceof Meta) {
                    final Meta meta = (Meta) data;
                    // The count equals the number of failures seen so far, so a result that
                    // succeeds on the third attempt records 2 retries.
                    meta.setNumberOfRetries(currentCount.get());
                }
                onResolved.call(data);
            };

            resolvable.resolve(actualResolvedCallback, new StoreResolvable.ResolveFailedCallback() {
                @Override
                public void call(Throwable throwable) {
                    // The counter is bumped once per failure and compared after incrementing. With
                    // retryCount 2, failures one and two trigger retries and the third is
                    // reported, which gives at most retryCount + 1 attempts.
                    if (currentCount.incrementAndGet() > retryCount) {
                        // The flag lets the failure callback fire at most once and stops further
                        // retries once it has.
                        if (completed.compareAndSet(false, true)) {
                            onResolveFailed.call(throwable);
                        }
                    } else if (!completed.get()) {
                        resolvable.resolve(actualResolvedCallback, this);
                    }
                }
            });
        }
    }
}
