/*
 * Pairs each appContext field with a common metadata key and takes the field's name from that
 * key's value string. AppContext builds its schema from these constants in declaration order, so
 * reordering them reorders the schema's fields.
 */
package com.amazon.mShop.metrics.events.metadata;

import com.amazon.mls.config.metadata.CommonMetadataKeys;

/**
 * The fields of an event's "appContext" record, each filled from the event metadata key of the
 * same name.
 */
public enum AppContextMetadataField {
    ApplicationName(CommonMetadataKeys.ApplicationName),
    ApplicationVersion(CommonMetadataKeys.ApplicationVersion),
    DeviceId(CommonMetadataKeys.DeviceId),
    DeviceType(CommonMetadataKeys.DeviceType),
    /**
     * The constant's name differs from its key: CustomerId reads DirectedCustomerId, and the
     * schema field is named after that key's value, not after this constant.
     */
    CustomerId(CommonMetadataKeys.DirectedCustomerId),
    ObfuscatedMarketplaceId(CommonMetadataKeys.ObfuscatedMarketplaceId),
    OperatingSystemName(CommonMetadataKeys.OperatingSystemName),
    OperatingSystemVersion(CommonMetadataKeys.OperatingSystemVersion),
    SessionId(CommonMetadataKeys.SessionId),
    UserAgent(CommonMetadataKeys.UserAgent);

    private final String mFieldName;

    AppContextMetadataField(CommonMetadataKeys key) {
        mFieldName = key.getKeyValue();
    }

    public String getFieldName() {
        return mFieldName;
    }
}
