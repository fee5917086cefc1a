/*
 * Closes any Closeable, accepting null, and turns an IOException from close into a WARN log entry
 * so callers need not catch it.
 */
package com.amazon.mls.config.internal.core.util;

import com.amazon.mls.config.internal.core.logcat.LogLevel;
import com.amazon.mls.config.internal.core.logcat.LogcatProxy;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams without letting a failure to close escape.
 */
public final class SafeStreamCloser {
    private SafeStreamCloser() {
    }

    public static void close(final Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (final IOException e) {
            LogcatProxy.log(LogLevel.WARN, "Failed to close stream", e);
        }
    }
}
