package com.amazon.mShop.packard.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Filled by Jackson from customerIntent. Unknown fields are skipped, and missing ones stay null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerIntentModel {
    private String zipCode;
    private String addressId;
    private String locationType;
    private String countryCode;

    public String getLocationType() { return locationType; }

    public String getZipCode() { return zipCode; }

    public String getAddressId() { return addressId; }

    public String getCountryCode() { return countryCode; }

}
