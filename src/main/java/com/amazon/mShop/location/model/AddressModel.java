/*
 * Jackson binds the city and zipCode JSON fields into the private fields. Unknown fields are
 * skipped, and absent ones leave the getters returning null.
 */
package com.amazon.mShop.location.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The address that the delivery location was updated to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AddressModel {
    @JsonProperty("city")
    private String city;
    @JsonProperty("zipCode")
    private String zipCode;

    public String getCity() {
        return city;
    }

    public String getZipCode() {
        return zipCode;
    }
}
