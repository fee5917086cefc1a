package com.amazon.mShop.searchentry.impl.log.api;

/**
 * The search entry's metrics logger.
 *
 * @param <LogEvent> the event type of the metrics system
 */
public interface Logger<LogEvent> {

    void error(String message, Throwable exception);
}
