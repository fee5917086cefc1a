/*
 * Describes one store: an identifier, a display name, a free-text location description and a
 * structured Address. It is a plain holder whose fields are set and read only through the
 * accessors, with no checks.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class LocalStoreInfo {

    private String storeId;
    private String name;
    private String locationDescription;
    /**
     * Holds the Address object passed in, not a copy, so later changes to that object show through
     * here.
     */
    private Address address;

    public LocalStoreInfo() {
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String value_) {
        this.storeId = value_;
    }

    public String getName() {
        return name;
    }

    public void setName(String value_) {
        this.name = value_;
    }

    public String getLocationDescription() {
        return locationDescription;
    }

    public void setLocationDescription(String value_) {
        this.locationDescription = value_;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address value_) {
        this.address = value_;
    }

}
