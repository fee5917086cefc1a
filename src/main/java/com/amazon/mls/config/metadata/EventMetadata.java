package com.amazon.mls.config.metadata;

/**
 * Supplies the metadata that events are sent with.
 */
public interface EventMetadata {
    /**
     * @return the current metadata, or null while none has been collected
     */
    EventMetadataSnapshot getMetadataSnapshot();
}
