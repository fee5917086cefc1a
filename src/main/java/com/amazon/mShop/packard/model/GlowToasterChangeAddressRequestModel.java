/*
 * Request body for a glow toaster change-address call. Each private field carries @JsonProperty,
 * so Jackson writes it without getters, and unknown properties are ignored when reading.
 * storeContext is not set by the constructor; it is filled only through setStoreContext and
 * otherwise stays null. Reflection-based toString and equals cover every field, so two requests
 * are equal only when all nine fields match, storeContext included.
 */
package com.amazon.mShop.packard.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GlowToasterChangeAddressRequestModel {
    @JsonProperty
    private String locationType;

    @JsonProperty
    private String addressId;

    @JsonProperty
    private String pageType;

    @JsonProperty
    private String actionSource;

    @JsonProperty
    private String toasterType;

    @JsonProperty
    private String deviceType;

    @JsonProperty
    private String osType;

    @JsonProperty
    private String stateKey;

    @JsonProperty
    private String storeContext;

    public GlowToasterChangeAddressRequestModel(
            String locationType,
            String addressId,
            String pageType,
            String actionSource,
            String toasterType,
            String deviceType,
            String osType,
            String stateKey) {
        this.locationType = locationType;
        this.addressId = addressId;
        this.pageType = pageType;
        this.actionSource = actionSource;
        this.toasterType = toasterType;
        this.deviceType = deviceType;
        this.osType = osType;
        this.stateKey = stateKey;
    }

    /**
     * Empty constructor that Jackson can instantiate; every field starts as null.
     */
    public GlowToasterChangeAddressRequestModel() { }

    public void setStoreContext(String storeContext) {
        this.storeContext = storeContext;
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
