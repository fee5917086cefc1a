package com.amazon.mls.nexus.avro;

import com.amazon.mls.api.events.Event;
import com.amazon.mls.api.events.json.JsonEvent;
import com.amazon.mls.config.ConfigurationApi;
import com.amazon.mls.nexus.avro.internal.LazyJsonEventWithMetadata;

import org.apache.avro.specific.SpecificRecord;

/**
 * An Avro record for Nexus. It is turned into a JSON event, with the app context filled from the
 * event metadata, only when it is sent.
 */
public class AvroNexusEvent implements Event {
    private final String mSchemaId;
    private final String mProducerId;
    private final LazyJsonEventWithMetadata mLazyEvent;

    public AvroNexusEvent(final String schemaId, final String producerId, final SpecificRecord record) {
        mSchemaId = schemaId;
        mProducerId = producerId;
        mLazyEvent = new LazyJsonEventWithMetadata(ConfigurationApi.getInstance(), schemaId, producerId, record);
    }

    @Override
    public String getSchemaId() {
        return mSchemaId;
    }

    @Override
    public String getProducerId() {
        return mProducerId;
    }

    /**
     * @return the record as a JSON event
     * @throws com.amazon.mls.config.exceptions.SkipException if the record can't be serialized
     */
    public JsonEvent getJsonEvent() {
        return mLazyEvent.getEvent();
    }
}
