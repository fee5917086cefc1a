package com.amazon.client.metrics.nexus;

/**
 * What a recorded Nexus event carries about who sent it. ANONYMOUS events carry nothing that
 * names the customer or the device.
 */
public enum MetadataType {
    ANONYMOUS
}
