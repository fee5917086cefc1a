package com.amazon.mShop.util;

import com.amazon.mShop.debug.DebugSettings;

/**
 * Debug helpers. {@link Log} writes to the Android log only in debug builds, except errors and
 * warnings, which are always written.
 */
public final class DebugUtil {

    private DebugUtil() {
    }

    /**
     * Log facade with the signatures of {@link android.util.Log}; verbose, debug and info messages
     * are dropped unless {@link DebugSettings#DEBUG_ENABLED}.
     */
    public static final class Log {

        private Log() {
        }

        public static void v(String tag, String msg) {
            if (DebugSettings.DEBUG_ENABLED) {
                android.util.Log.v(tag, String.valueOf(msg));
            }
        }

        public static void v(String tag, String msg, Throwable tr) {
            if (DebugSettings.DEBUG_ENABLED) {
                android.util.Log.v(tag, String.valueOf(msg), tr);
            }
        }

        public static void d(String tag, String msg) {
            if (DebugSettings.DEBUG_ENABLED) {
                android.util.Log.d(tag, String.valueOf(msg));
            }
        }

        public static void d(String tag, String msg, Throwable tr) {
            if (DebugSettings.DEBUG_ENABLED) {
                android.util.Log.d(tag, String.valueOf(msg), tr);
            }
        }

        public static void i(String tag, String msg) {
            if (DebugSettings.DEBUG_ENABLED) {
                android.util.Log.i(tag, String.valueOf(msg));
            }
        }

        public static void i(String tag, String msg, Throwable tr) {
            if (DebugSettings.DEBUG_ENABLED) {
                android.util.Log.i(tag, String.valueOf(msg), tr);
            }
        }

        public static void w(String tag, String msg) {
            android.util.Log.w(tag, String.valueOf(msg));
        }

        public static void w(String tag, String msg, Throwable tr) {
            android.util.Log.w(tag, String.valueOf(msg), tr);
        }

        public static void w(String tag, Throwable tr) {
            android.util.Log.w(tag, tr);
        }

        public static void e(String tag, String msg) {
            android.util.Log.e(tag, String.valueOf(msg));
        }

        public static void e(String tag, String msg, Throwable tr) {
            android.util.Log.e(tag, String.valueOf(msg), tr);
        }

        /**
         * Prints the stack trace of {@code tr} to the log in debug builds.
         */
        public static void printStackTrace(Throwable tr) {
            if (DebugSettings.DEBUG_ENABLED && tr != null) {
                android.util.Log.e("DebugUtil", android.util.Log.getStackTraceString(tr));
            }
        }
    }
}
