// Stand-in for the device logging library (androidlogutil) that no registry serves: it writes to android.util.Log.
package com.amazon.androidlogutil;

public final class LogUtil {
    private LogUtil() {
    }

    /** Keeps a value out of the log: only whether it is there shows. */
    public static String redact(Object value) {
        return value == null ? "null" : "<redacted>";
    }

    /** Logs only the part of a value that may show. */
    public static String redact(String value, String shownPart) {
        return value == null ? "null" : "<redacted>" + shownPart;
    }
}
