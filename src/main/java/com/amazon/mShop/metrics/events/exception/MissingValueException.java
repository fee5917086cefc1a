package com.amazon.mShop.metrics.events.exception;

/**
 * A required field of an event's Avro record has no value.
 */
public class MissingValueException extends InvalidAvroRecordException {
    public MissingValueException(String fieldName) {
        super("No value set for the required field \"" + fieldName + "\"");
    }
}
