/*
 * Binds one province, city and district triple from JSON through the field annotations, skipping
 * unknown keys. There are no setters, so any level missing from the JSON stays null.
 */
package com.amazon.mShop.location.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One deliverable area: province, city and district.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PCDEntryModel {
    @JsonProperty("province")
    private String province;
    @JsonProperty("city")
    private String city;
    @JsonProperty("district")
    private String district;

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
