/*
 * Named logger that sends each message, with its android.util.Log level, to whatever recorder its
 * AppLog holds at the moment of the call.
 */
package com.amazon.search.resources.log;

import android.util.Log;

/**
 * A named logger; each message goes to its {@link AppLog}'s recorder with its level.
 */
public class MessageLogger {

    private final AppLog appLog;
    private final String name;

    public MessageLogger(final AppLog appLog, final String name) {
        this.appLog = appLog;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void debug(final String message) {
        // The recorder is fetched on every call, so a recorder set later through
        // AppLog.setRecorder also receives the messages of loggers made before it.
        appLog.getRecorder().log(this, Log.DEBUG, message, null);
    }

    public void info(final String message) {
        appLog.getRecorder().log(this, Log.INFO, message, null);
    }

    public void warn(final String message) {
        appLog.getRecorder().log(this, Log.WARN, message, null);
    }

    public void error(final String message) {
        appLog.getRecorder().log(this, Log.ERROR, message, null);
    }

    /**
     * The only method that passes an error on; AndroidLog prints its stack trace after the
     * message.
     */
    public void error(final String message, final Throwable error) {
        appLog.getRecorder().log(this, Log.ERROR, message, error);
    }
}
