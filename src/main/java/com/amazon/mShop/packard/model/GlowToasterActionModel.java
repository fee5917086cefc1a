package com.amazon.mShop.packard.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

import java.util.Map;

/**
 * A button of a glow toaster: its label, its action type (see ActionType) and the action's
 * parameters (e.g. "addressID", the state key).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GlowToasterActionModel {
    private String type;
    private String text;
    private Map<String, Object> params;

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public Map<String, Object> getParams() {
        return params;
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
