package com.amazon.search.resources.log;

/**
 * Base of the recorders that an {@link AppLog} sends its messages to.
 */
public abstract class AbstractMessageRecorder implements MessageRecorder {

    protected final AppLog appLog;

    protected AbstractMessageRecorder(final AppLog appLog) {
        this.appLog = appLog;
    }
}
