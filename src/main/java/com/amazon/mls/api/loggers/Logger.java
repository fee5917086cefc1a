package com.amazon.mls.api.loggers;

import com.amazon.mls.api.events.Event;

/**
 * Sends events to the mobile logging service.
 */
public interface Logger {
    void log(Event event);
}
