/*
 * Holds the geolocation part of a location widget response, filled by Jackson from the key named
 * on each field. There are no setters, so values come only from deserialization. Unknown keys are
 * skipped, and a key missing from the JSON leaves its field null.
 */
package com.amazon.mShop.location.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Geolocation section of the location widget: what the device location was resolved to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GeoLocationModel {
    /**
     * The JSON key is spelled exactly as the field is, so incoming data must use that spelling for
     * the postal code to bind.
     */
    @JsonProperty("detectePostalCode")
    private String detectePostalCode;
    @JsonProperty("detectedCity")
    private String detectedCity;
    @JsonProperty("errorText")
    private String errorText;
    @JsonProperty("placeholder")
    private String placeholder;

    public String getDetectePostalCode() {
        return detectePostalCode;
    }

    public String getDetectedCity() {
        return detectedCity;
    }

    public String getErrorText() {
        return errorText;
    }

    public String getPlaceholder() {
        return placeholder;
    }
}
