/*
 * Wraps a resolvable so each resolve is recorded as an asynchronous Android trace section under a
 * fixed label. The section opens before the wrapped resolve starts and closes when it succeeds or
 * fails. A process-wide counter gives every resolve a distinct cookie, so overlapping sections
 * with the same label can be paired. The nested Tracer reaches the Trace class's async methods and
 * app tag through reflection and caches them. It does nothing below API 18 or when tracing is
 * disabled.
 */
package com.amazon.bundle.store.transformers;

import android.os.Build;
import android.os.Trace;

import com.amazon.bundle.store.StoreResolvable;
import com.amazon.bundle.store.StoreTransformer;
import com.amazon.bundle.store.internal.Tracing;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

public final class TraceStoreTransformer<ValueT, SettingsT> implements StoreTransformer<ValueT, SettingsT> {
    /**
     * Static, so cookies stay distinct across all transformer instances sharing a label;
     * incrementAndGet makes the first cookie 1.
     */
    private static final AtomicInteger cookie = new AtomicInteger(0);

    private final String name;

    /**
     * Construct TraceStoreTransformer with label name
     *
     * @param name the name to label the StoreFeature trace entry
     */
    public TraceStoreTransformer(String name) {
        this.name = name;
    }

    @Override
    public StoreResolvable<ValueT, SettingsT> transform(StoreResolvable<ValueT, SettingsT> resolvable) {
        return new TraceStoreResolvable(resolvable);
    }

    @SuppressWarnings("SpellCheckingInspection")
    private static final class Tracer {
        /**
         * Zero doubles as the not-yet-loaded marker, so a tag that read as zero would be looked up
         * again on each call.
         */
        private static long tag;

        static long tag() {
            // JELLY_BEAN_MR2 is API level 18. On older platforms the tag is reported as zero, and
            // neither begin nor end touches Trace.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                return 0;
            }

            // Locking on the class makes the lazy lookup happen once, even when several threads
            // start traces together; lookup failures surface as unchecked RuntimeExceptions.
            synchronized (Tracer.class) {
                if (tag == 0) {
                    try {
                        Field tag = Trace.class.getDeclaredField("TRACE_TAG_APP");
                        Tracer.tag = tag.getLong(null);
                    } catch (NoSuchFieldException error) {
                        throw new RuntimeException(error);
                    } catch (IllegalAccessException error) {
                        throw new RuntimeException(error);
                    }
                }
            }
            return tag;
        }

        private static Method asyncTraceBegin;

        static void begin(String name, int cookie) {
            if (Tracing.isDisabled()) {
                return;
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                return;
            }

            synchronized (Tracer.class) {
                if (asyncTraceBegin == null) {
                    try {
                        asyncTraceBegin = Trace.class.getDeclaredMethod("asyncTraceBegin", long.class, String.class, int.class);
                    } catch (NoSuchMethodException error) {
                        throw new RuntimeException(error);
                    }
                }
            }

            try {
                // The reflected method is static, so the receiver is null; errors from the
                // reflective call are rethrown unchecked to whoever called resolve.
                asyncTraceBegin.invoke(null, tag(), name, cookie);
            } catch (IllegalAccessException error) {
                throw new RuntimeException(error);
            } catch (InvocationTargetException error) {
                throw new RuntimeException(error);
            }
        }

        private static Method asyncTraceEnd;

        /**
         * Must receive the same name and cookie that were passed to begin, so the platform closes
         * the matching section.
         */
        static void end(String name, int cookie) {
            if (Tracing.isDisabled()) {
                return;
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                return;
            }

            synchronized (Tracer.class) {
                if (asyncTraceEnd == null) {
                    try {
                        asyncTraceEnd = Trace.class.getDeclaredMethod("asyncTraceEnd", long.class, String.class, int.class);
                    } catch (NoSuchMethodException error) {
                        throw new RuntimeException(error);
                    }
                }
            }

            try {
                asyncTraceEnd.invoke(null, tag(), name, cookie);
            } catch (IllegalAccessException error) {
                throw new RuntimeException(error);
            } catch (InvocationTargetException error) {
                throw new RuntimeException(error);
            }
        }

    }

    private final class TraceStoreResolvable implements StoreResolvable<ValueT, SettingsT> {
        private final StoreResolvable<ValueT, SettingsT> resolvable;

        TraceStoreResolvable(StoreResolvable<ValueT, SettingsT> resolvable) {
            this.resolvable = resolvable;
        }

        @Override
        public SettingsT getSettings() {
            return resolvable.getSettings();
        }

        @Override
        public void resolve(StoreResolvable.ResolvedCallback<ValueT> onResolved,
                            StoreResolvable.ResolveFailedCallback onResolveFailed) {
            // Both callbacks capture the id, so the section is ended with the cookie it was begun
            // with, whichever outcome arrives.
            final int id = cookie.incrementAndGet();
            Tracer.begin(name, id);
            resolvable.resolve(
                    data -> {
                        // Ending the section before calling the downstream callback limits the
                        // traced span to the wrapped work, not the caller's handling of the
                        // result.
                        Tracer.end(name, id);
                        onResolved.call(data);
                    },
                    throwable -> {
                        Tracer.end(name, id);
                        onResolveFailed.call(throwable);
                    }
            );
        }
    }
}
