/*
 * Sends each message to logcat at the given level, tagged with the name of the logger that sent
 * it.
 */
package com.amazon.search.resources.log;

import android.util.Log;

/**
 * Records messages to logcat, tagged with the logger's name.
 */
public class AndroidLog extends AbstractMessageRecorder {

    public AndroidLog(final AppLog appLog) {
        super(appLog);
    }

    @Override
    public void log(final MessageLogger messageLogger, final int level, final String message, final Throwable error) {
        // A null logger is tagged Search.
        final String tag = messageLogger == null ? "Search" : messageLogger.getName();
        // With an error, the stack trace follows the message on a new line; a null message prints
        // as null.
        Log.println(level, tag, error == null ? String.valueOf(message) : message + "\n" + Log.getStackTraceString(error));
    }
}
