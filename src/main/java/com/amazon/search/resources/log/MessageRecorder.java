package com.amazon.search.resources.log;

/**
 * Where the messages of search's loggers go.
 */
public interface MessageRecorder {

    /**
     * @param level an android.util.Log priority
     */
    void log(MessageLogger messageLogger, int level, String message, Throwable error);
}
