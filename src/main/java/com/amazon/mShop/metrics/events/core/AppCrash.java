package com.amazon.mShop.metrics.events.core;

import org.apache.avro.Schema;

/**
 * The record of an app crash: the exception that ended the app and where it was thrown.
 */
public class AppCrash extends NexusRecord {
    public static final Schema SCHEMA$ = new Schema.Parser().parse(
            schemaJson("AppCrash", "exceptionType", "exceptionMessage", "stackTrace"));

    @Override
    public Schema getSchema() {
        return SCHEMA$;
    }
}
