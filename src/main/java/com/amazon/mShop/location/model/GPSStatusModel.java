/*
 * Jackson fills these flags, numbers and texts from the JSON names. Absent booleans stay false and
 * absent numbers stay 0, so a response without them reads as no reverse geocoding and no GPS
 * needed.
 */
package com.amazon.mShop.location.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Whether and how the app may use the device location to suggest a delivery location.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GPSStatusModel {
    @JsonProperty("reverseGeoSupported")
    private boolean reverseGeoSupported;
    @JsonProperty("gpsRequired")
    private boolean gpsRequired;
    /**
     * thresholdHours and gpsTimeOut are bound as plain ints; no unit is checked or converted here.
     */
    @JsonProperty("thresholdHours")
    private int thresholdHours;
    @JsonProperty("gpsTimeOut")
    private int gpsTimeOut;
    @JsonProperty("headerLabel")
    private String headerLabel;
    @JsonProperty("errorMessage")
    private String errorMessage;

    public boolean isReverseGeoSupported() {
        return reverseGeoSupported;
    }

    public boolean isGpsRequired() {
        return gpsRequired;
    }

    public int getThresholdHours() {
        return thresholdHours;
    }

    public int getGpsTimeOut() {
        return gpsTimeOut;
    }

    public String getHeaderLabel() {
        return headerLabel;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
