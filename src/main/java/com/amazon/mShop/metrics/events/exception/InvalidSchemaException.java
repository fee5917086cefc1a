package com.amazon.mShop.metrics.events.exception;

/**
 * An event's Avro schema lacks what every Nexus event needs.
 */
public class InvalidSchemaException extends InvalidAvroRecordException {
    public InvalidSchemaException(String message) {
        super(message);
    }
}
