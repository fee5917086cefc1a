package com.DraroRa.Metrics;

/**
 * The level of a metric event; its id is the level's mark in a formatted event line.
 */
public enum LogLevel {
    LogLevelInfo("I");

    private final String mId;

    LogLevel(final String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }
}
