package com.amazon.mShop.metrics.events.core;

import org.apache.avro.Schema;

/**
 * The record of a sign-in step: which step, the sign-in it belongs to (where it was started) and,
 * for a failure, why.
 */
public class SignIn extends NexusRecord {
    public static final Schema SCHEMA$ = new Schema.Parser().parse(
            schemaJson("SignIn", "{\"name\":\"eventType\",\"type\":" + STRING + "}", "signInId", "reason"));

    @Override
    public Schema getSchema() {
        return SCHEMA$;
    }
}
