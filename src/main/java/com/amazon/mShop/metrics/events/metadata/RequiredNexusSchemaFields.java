package com.amazon.mShop.metrics.events.metadata;

/**
 * The fields that every Nexus event schema has and that every event sets.
 */
public enum RequiredNexusSchemaFields {
    ProducerId("producerId"),
    MessageId("messageId"),
    Timestamp("timestamp");

    private final String mFieldName;

    RequiredNexusSchemaFields(String fieldName) {
        mFieldName = fieldName;
    }

    public String getFieldName() {
        return mFieldName;
    }
}
