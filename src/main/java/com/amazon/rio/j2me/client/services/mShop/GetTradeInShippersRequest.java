/*
 * Read-only request holding an addressId string and a Boolean freeShippersOnly flag; either may be
 * null.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class GetTradeInShippersRequest {
    private String addressId;
    private Boolean freeShippersOnly;

    public String getAddressId() {
        return addressId;
    }

    public Boolean getFreeShippersOnly() {
        return freeShippersOnly;
    }
}
