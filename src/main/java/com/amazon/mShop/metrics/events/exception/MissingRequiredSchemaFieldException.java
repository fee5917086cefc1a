package com.amazon.mShop.metrics.events.exception;

/**
 * An event's Avro schema has no field of the given name.
 */
public class MissingRequiredSchemaFieldException extends InvalidSchemaException {
    public MissingRequiredSchemaFieldException(String fieldName) {
        super("Schema is missing the required field \"" + fieldName + "\"");
    }
}
