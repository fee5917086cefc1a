package com.amazon.mShop.core.features.cacheinvalidation.service;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.Map;

/**
 * The server's answer to a {@link ResourceVersionsRequest}: the current version of each resource
 * by id. A resource that it leaves out is no longer managed by the server.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResourceVersionsResponse {
    private final Map<String, ResourceInfo> resources;

    @JsonCreator
    public ResourceVersionsResponse(@JsonProperty("resources") Map<String, ResourceInfo> resources) {
        this.resources = resources != null ? resources : Collections.<String, ResourceInfo>emptyMap();
    }

    public Map<String, ResourceInfo> getResources() {
        return resources;
    }
}
