/*
 * A null argument is skipped, and an IOException or RuntimeException thrown by close is logged as
 * a warning under this class's name instead of propagating, while an Error still propagates.
 */
package com.amazon.alexa.sdk.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes resources without letting a failure to close escape.
 */
public final class Close {

    private Close() {
    }

    public static void quietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException | RuntimeException e) {
            Logger.w(Close.class.getSimpleName(), "Failed to close " + closeable, e);
        }
    }
}
