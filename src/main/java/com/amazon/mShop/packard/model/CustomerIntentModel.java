/*
 * Read-only holder for location fields with no setters or constructor, so values can only be set
 * by field access such as Jackson deserialization.
 */
package com.amazon.mShop.packard.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON properties are skipped instead of failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerIntentModel {
    /**
     * Any field absent from the input stays null.
     */
    private String zipCode;
    private String addressId;
    private String locationType;
    private String countryCode;
    private String city;
    private String state;
    private String district;

    public String getLocationType() { return locationType; }

    public String getZipCode() { return zipCode; }

    public String getAddressId() { return addressId; }

    public String getCountryCode() { return countryCode; }

    public String getCity() { return city; }

    public String getState() { return state; }

    public String getDistrict() { return district; }

}
