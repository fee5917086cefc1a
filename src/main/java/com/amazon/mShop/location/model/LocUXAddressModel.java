/*
 * Carries one address card's data, filled by Jackson through the key named on each field, with
 * unknown keys skipped. Setters let code build or edit a card after parsing. District and
 * displayDistrict have no setters, so only JSON can set them. Boolean fields fall back to their
 * Java initial values when their key is absent.
 */
package com.amazon.mShop.location.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An address of the customer's address book, as an address card shows it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LocUXAddressModel {
    @JsonProperty("addressId")
    private String addressId;
    @JsonProperty("label")
    private String label;
    @JsonProperty("name")
    private String name;
    @JsonProperty("addressLine1")
    private String addressLine1;
    @JsonProperty("addressLine2")
    private String addressLine2;
    @JsonProperty("city")
    private String city;
    @JsonProperty("district")
    private String district;
    /**
     * Has no setter and defaults to false, so the district is flagged for display only when the
     * JSON sends "displayDistrict": true.
     */
    @JsonProperty("displayDistrict")
    private boolean displayDistrict;
    @JsonProperty("state")
    private String state;
    @JsonProperty("postalCode")
    private String postalCode;
    /**
     * Bound to the JSON key "isDefaultAddress", not "defaultAddress". It is false when that key is
     * absent.
     */
    @JsonProperty("isDefaultAddress")
    private boolean defaultAddress;
    /**
     * Starts as true, and Jackson keeps that initial value when "isEnabled" is absent. Only an
     * explicit false, from JSON or setEnabled, marks the card disabled.
     */
    @JsonProperty("isEnabled")
    private boolean enabled = true;

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Read-only: the district comes from JSON alone, and stays null when the key is missing.
     */
    public String getDistrict() {
        return district;
    }

    public boolean isDisplayDistrict() {
        return displayDistrict;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public boolean isDefaultAddress() {
        return defaultAddress;
    }

    public void setDefaultAddress(boolean defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
