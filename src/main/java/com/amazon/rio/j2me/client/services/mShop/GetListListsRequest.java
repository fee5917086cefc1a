package com.amazon.rio.j2me.client.services.mShop;

/**
 * Request for the lists call: a regType string and a nullable Integer subtype.
 */
public final class GetListListsRequest {
    public String regType;
    public Integer subtype;
    public final void setRegType(String regType) {
        this.regType = regType;
    }
}
