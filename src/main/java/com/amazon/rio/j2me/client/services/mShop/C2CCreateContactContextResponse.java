/*
 * Holds the callContextId string returned by a c2cCreateContactContext call.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class C2CCreateContactContextResponse {
    private String callContextId;

    public void setCallContextId(final String value) {
        this.callContextId = value;
    }
}
