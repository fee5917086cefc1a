package com.amazon.mobile.ssnap.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Log helpers that don't depend on android.util.Log, so they also serve metrics metadata.
 */
public final class LogUtil {

    private LogUtil() {
    }

    /**
     * The full stack trace of the throwable, causes included; an empty string for null.
     */
    public static String getStackTraceString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        return writer.toString();
    }
}
