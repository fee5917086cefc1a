/*
 * Holds a fixed copy of metadata values by key.
 */
package com.amazon.mls.config.metadata;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Metadata values at one moment, by key.
 */
public class EventMetadataSnapshot {
    private final Map<String, String> mMetadata;

    public EventMetadataSnapshot(final Map<String, String> metadata) {
        // Copying and wrapping unmodifiable keeps later changes to the caller's map out, and
        // getMetadata's callers cannot write into it.
        mMetadata = Collections.unmodifiableMap(new HashMap<String, String>(metadata));
    }

    public Map<String, String> getMetadata() {
        return mMetadata;
    }
}
