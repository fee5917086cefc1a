package com.amazon.mShop.loggingframework.api;

/**
 * The mShop logging framework's logger: records diagnostic messages with a severity.
 */
public interface MLFLogger {

    /**
     * How severe a recorded message is.
     */
    enum MLFLogLevel {
        CRITICAL,
        NON_CRITICAL
    }
}
