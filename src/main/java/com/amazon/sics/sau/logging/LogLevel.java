package com.amazon.sics.sau.logging;

/**
 * Logging levels of {@link Logger}, from the most verbose to the most severe.
 */
public enum LogLevel {
    Verbose,
    Debug,
    Info,
    Warning,
    Error,
    Wtf;

    /**
     * @return the level a logger starts from when none is given: warnings and worse.
     */
    public static LogLevel getDefault() {
        return Warning;
    }
}
