/*
 * Holds one resource's version as Jackson reads it from the server's JSON; every property other
 * than "version" is skipped.
 */
package com.amazon.mShop.core.features.cacheinvalidation.service;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The server's current version of one web resource.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResourceInfo {
    private final long version;

    /**
     * Jackson builds the object through this constructor, and with default settings a missing
     * "version" leaves the value at zero.
     */
    @JsonCreator
    public ResourceInfo(@JsonProperty("version") long version) {
        this.version = version;
    }

    public long getVersion() {
        return version;
    }
}
