package com.amazon.mls.config.metadata;

/**
 * Metadata keys that every event can carry, with the field names the service reads.
 */
public enum CommonMetadataKeys {
    ApplicationName("applicationName"),
    ApplicationVersion("applicationVersion"),
    DeviceId("deviceId"),
    DeviceType("deviceType"),
    DirectedCustomerId("directedCustomerId"),
    ObfuscatedMarketplaceId("obfuscatedMarketplaceId"),
    OperatingSystemName("operatingSystemName"),
    OperatingSystemVersion("operatingSystemVersion"),
    SessionId("sessionId"),
    UserAgent("userAgent");

    private final String mKeyValue;

    CommonMetadataKeys(final String keyValue) {
        mKeyValue = keyValue;
    }

    public String getKeyValue() {
        return mKeyValue;
    }
}
