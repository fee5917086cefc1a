package com.amazon.android.address.lib.util;

/**
 * The address library's logging: it writes to the Android log only in a debug build of the
 * library ({@link com.amazon.android.address.lib.BuildConfig#DEBUG}); errors are always written.
 */
public final class DebugUtil {

    private DebugUtil() {
    }

    public static final class Log {

        private Log() {
        }

        public static void d(String tag, String message) {
            if (com.amazon.android.address.lib.BuildConfig.DEBUG) {
                android.util.Log.d(tag, message);
            }
        }

        public static void d(String tag, String message, Throwable throwable) {
            if (com.amazon.android.address.lib.BuildConfig.DEBUG) {
                android.util.Log.d(tag, message, throwable);
            }
        }

        public static void e(String tag, String message, Throwable throwable) {
            android.util.Log.e(tag, message, throwable);
        }

        public static void printStackTrace(Throwable throwable) {
            android.util.Log.e("AndroidAddressLib", "", throwable);
        }
    }
}
