/*
 * Wraps a resolvable in one that times each resolve call on the elapsed-realtime clock. The clock
 * starts when resolve is called. On success or failure of the inner resolvable, the matching
 * measuring callback gets the elapsed time first, then the caller's own callback gets the value or
 * the error. Settings pass straight through, and either measuring callback may be null.
 */
package com.amazon.bundle.store.internal.metrics.transformers;

import android.os.SystemClock;

import com.amazon.bundle.store.StoreResolvable;
import com.amazon.bundle.store.StoreTransformer;

/**
 * Measures how long resolving takes and hands the measurement, with the value or the failure, to
 * its callbacks; the resolution itself passes through unchanged.
 */
public final class MeasuredStoreTransformer<ValueT, SettingsT> implements StoreTransformer<ValueT, SettingsT> {

    /**
     * Receives the value and its measurement before the caller's success callback runs.
     */
    public interface ResolvedCallback<ValueT> {
        void call(ValueT value, Measurement measurement);
    }

    /**
     * Also receives the settings, so a listener can tell which request failed.
     */
    public interface ResolveFailedCallback<SettingsT> {
        void call(SettingsT settings, Throwable throwable, Measurement measurement);
    }

    /**
     * Time from the start of a resolution to its outcome.
     */
    public static final class Measurement {
        private final long elapsedMillis;

        Measurement(long elapsedMillis) {
            this.elapsedMillis = elapsedMillis;
        }

        public long elapsedMillis() {
            return elapsedMillis;
        }
    }

    private final ResolvedCallback<ValueT> resolvedCallback;
    private final ResolveFailedCallback<SettingsT> resolveFailedCallback;

    public MeasuredStoreTransformer(ResolvedCallback<ValueT> resolvedCallback,
                                    ResolveFailedCallback<SettingsT> resolveFailedCallback) {
        this.resolvedCallback = resolvedCallback;
        this.resolveFailedCallback = resolveFailedCallback;
    }

    public MeasuredStoreTransformer(ResolvedCallback<ValueT> resolvedCallback) {
        this(resolvedCallback, null);
    }

    public MeasuredStoreTransformer(ResolveFailedCallback<SettingsT> resolveFailedCallback) {
        this(null, resolveFailedCallback);
    }

    @Override
    public StoreResolvable<ValueT, SettingsT> transform(final StoreResolvable<ValueT, SettingsT> resolvable) {
        return new StoreResolvable<ValueT, SettingsT>() {
            @Override
            public SettingsT getSettings() {
                return resolvable.getSettings();
            }

            @Override
            public void resolve(final StoreResolvable.ResolvedCallback<ValueT> onResolved,
                                final StoreResolvable.ResolveFailedCallback onResolveFailed) {
                // elapsedRealtime is monotonic and keeps counting in deep sleep, so changes to the
                // wall clock don't skew the measurement.
                final long start = SystemClock.elapsedRealtime();
                resolvable.resolve(value -> {
                    if (resolvedCallback != null) {
                        // Runs before onResolved. For example, a start of 1000 and a success at
                        // 1250 give a measurement of 250 ms.
                        resolvedCallback.call(value, new Measurement(SystemClock.elapsedRealtime() - start));
                    }
                    onResolved.call(value);
                }, throwable -> {
                    if (resolveFailedCallback != null) {
                        // Settings are read from the inner resolvable at the time of failure, not
                        // at the start.
                        resolveFailedCallback.call(resolvable.getSettings(), throwable,
                                new Measurement(SystemClock.elapsedRealtime() - start));
                    }
                    onResolveFailed.call(throwable);
                });
            }
        };
    }
}
