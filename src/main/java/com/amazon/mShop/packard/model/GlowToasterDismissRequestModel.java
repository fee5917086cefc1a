/*
 * Request body for dismissing a glow toaster. Its five annotated private fields are serialized by
 * Jackson and all set through the constructor. The empty constructor leaves every field null.
 * Reflection-based toString and equals print or compare all five fields.
 */
package com.amazon.mShop.packard.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GlowToasterDismissRequestModel {
    @JsonProperty
    private String storeContext;

    @JsonProperty
    private String toasterType;

    @JsonProperty
    private String deviceType;

    @JsonProperty
    private String osType;

    @JsonProperty
    private String stateKey;

    public GlowToasterDismissRequestModel(
            String storeContext,
            String toasterType,
            String deviceType,
            String osType,
            String stateKey) {
        this.storeContext = storeContext;
        this.toasterType = toasterType;
        this.deviceType = deviceType;
        this.osType = osType;
        this.stateKey = stateKey;
    }

    public GlowToasterDismissRequestModel() { }

    @Override
    public String toString() {
        return ReflectionToStringBuilder.toString(this);
    }

    @Override
    public boolean equals(Object other) {
        return EqualsBuilder.reflectionEquals(this, other);
    }
}
