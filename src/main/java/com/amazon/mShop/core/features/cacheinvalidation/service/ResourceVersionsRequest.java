/*
 * Carries the list of resource IDs that Jackson binds from a JSON "resourceIds" property, ignoring
 * any properties it does not know.
 */
package com.amazon.mShop.core.features.cacheinvalidation.service;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResourceVersionsRequest {
    private final List<String> resourceIds;

    /**
     * Private no-argument constructor that delegates with an empty list, which Collections makes
     * immutable.
     */
    @SuppressWarnings("UnusedDeclaration")
    private ResourceVersionsRequest() {
        this(Collections.<String>emptyList());
    }

    @JsonCreator
    public ResourceVersionsRequest(@JsonProperty("resourceIds") List<String> resourceIds) {
        this.resourceIds = resourceIds;
    }
}
