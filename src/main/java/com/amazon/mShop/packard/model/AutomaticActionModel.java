package com.amazon.mShop.packard.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

/**
 * What the app does by itself when a toaster arrives (e.g. "OPEN_GLOW" opens the glow bottom sheet).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AutomaticActionModel {
    private String type;

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return ReflectionToStringBuilder.toString(this);
    }

    @Override
    public boolean equals(Object other) {
        return EqualsBuilder.reflectionEquals(this, other);
    }
}
