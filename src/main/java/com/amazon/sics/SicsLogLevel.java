/*
 * Public log levels, each tied to a logger level that SicsInternalConfig stores through
 * getLogLevel.
 */
package com.amazon.sics;

import com.amazon.sics.sau.logging.LogLevel;

/**
 * How much a cache logs.
 */
public enum SicsLogLevel {
    Verbose(LogLevel.Verbose), Debug(LogLevel.Debug), Info(LogLevel.Info), Warning(LogLevel.Warning),
    Error(LogLevel.Error);

    private final LogLevel logLevel;

    SicsLogLevel(final LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    final LogLevel getLogLevel() {
        return logLevel;
    }
}
