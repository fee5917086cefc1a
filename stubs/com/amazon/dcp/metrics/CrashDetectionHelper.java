/*
 * Stand-in for the Fire OS crash detection of the device platform (com.amazon.dcp.metrics), which no registry
 * serves: there is no device crash service, so a crash of the given package is written to the log before the
 * handler that was there takes it.
 */
package com.amazon.dcp.metrics;

import android.content.Context;
import android.util.Log;

public final class CrashDetectionHelper {

    private static boolean sSetUp;

    private CrashDetectionHelper() {
    }

    public static synchronized void setUpCrashDetection(final Context context, final String packageName) {
        if (sSetUp) {
            return;
        }
        sSetUp = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            Log.e("CrashDetectionHelper", "Crash in " + packageName + " on " + thread.getName(), throwable);
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }
}
