package com.amazon.mShop.metrics.events.exception;

/**
 * An event's Avro record is not in a state that can be sent.
 */
public class InvalidAvroRecordException extends RuntimeException {
    public InvalidAvroRecordException(String message) {
        super(message);
    }
}
