package com.amazon.mls.api.events;

/**
 * An event for the mobile logging service, sent under its schema by its producer.
 */
public interface Event {
    String getSchemaId();

    String getProducerId();
}
