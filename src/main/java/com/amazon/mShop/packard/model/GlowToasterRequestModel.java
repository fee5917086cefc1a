/*
 * Request body that asks for a glow toaster for a given page and store. It also carries the
 * format, device and OS type, and the AIS transition state and requested LoP. All seven fields are
 * annotated for Jackson and set only through the constructor. Reflection-based toString and equals
 * cover every field.
 */
package com.amazon.mShop.packard.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GlowToasterRequestModel {
    @JsonProperty
    private String pageType;

    @JsonProperty
    private String storeName;

    @JsonProperty
    private String format;

    @JsonProperty
    private String deviceType;

    @JsonProperty
    private String osType;

    @JsonProperty
    private String aisTransitionState;

    @JsonProperty
    private String aisRequestedLoP;

    public GlowToasterRequestModel(
            String pageType,
            String storeName,
            String format,
            String deviceType,
            String osType,
            String aisTransitionState,
            String aisRequestedLoP) {
        this.pageType = pageType;
        this.storeName = storeName;
        this.format = format;
        this.deviceType = deviceType;
        this.osType = osType;
        this.aisTransitionState = aisTransitionState;
        this.aisRequestedLoP = aisRequestedLoP;
    }

    /**
     * Empty constructor that Jackson can instantiate; all seven fields stay null.
     */
    public GlowToasterRequestModel() { }

    @Override
    public String toString() {
        return ReflectionToStringBuilder.toString(this);
    }

    @Override
    public boolean equals(Object other) {
        return EqualsBuilder.reflectionEquals(this, other);
    }
}
