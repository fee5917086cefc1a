/*
 * Exposes one shared logger. For each event it takes the JSON content: Avro events through their
 * JSON form, JSON events directly. It counts the event as logged and writes a debug line with
 * schema, producer and content. Any other type is counted as skipped and logged as a warning.
 */
package com.amazon.mls.api;

import com.amazon.mls.api.events.Event;
import com.amazon.mls.api.events.json.BaseJsonEvent;
import com.amazon.mls.api.loggers.Logger;
import com.amazon.mls.config.exceptions.SkipException;
import com.amazon.mls.config.internal.core.logcat.LogLevel;
import com.amazon.mls.config.internal.core.logcat.LogcatProxy;
import com.amazon.mls.config.internal.core.metrics.InternalMetrics;
import com.amazon.mls.nexus.avro.AvroNexusEvent;

import org.json.JSONObject;

/**
 * Entry point of the logging library. The logger serializes each event to JSON and writes it to
 * the library's log; an event that can't be serialized is dropped and counted.
 */
public final class LoggingApi {
    /**
     * A single stateless instance, shared by every caller of getLogger.
     */
    private static final Logger LOGGER = new Logger() {
        @Override
        public void log(final Event event) {
            try {
                final JSONObject content;
                if (event instanceof AvroNexusEvent) {
                    content = ((AvroNexusEvent) event).getJsonEvent().getJsonContent();
                } else if (event instanceof BaseJsonEvent) {
                    content = ((BaseJsonEvent) event).getJsonContent();
                } else {
                    // Thrown only to reach the catch below. A null event also lands here, and
                    // event.getClass() then throws a NullPointerException that is not caught.
                    throw new SkipException("Unsupported event type " + event.getClass().getName());
                }
                InternalMetrics.logCounter("events_logged");
                LogcatProxy.log(LogLevel.DEBUG, event.getSchemaId() + " from " + event.getProducerId() + ": " + content);
            } catch (final SkipException e) {
                InternalMetrics.logCounter("events_skipped");
                LogcatProxy.log(LogLevel.WARN, "Event skipped", e);
            }
        }
    };

    private LoggingApi() {
    }

    public static Logger getLogger() {
        return LOGGER;
    }
}
