/*
 * Prints the full trace, causes included, into an in-memory writer and returns it as one string,
 * and a null throwable throws NullPointerException.
 */
package com.amazon.alexa.sdk.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Turns a throwable's stack trace into text.
 */
public final class StackTraceUtil {

    private StackTraceUtil() {
    }

    public static String convertStackTraceToString(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stringWriter));
        return stringWriter.toString();
    }
}
