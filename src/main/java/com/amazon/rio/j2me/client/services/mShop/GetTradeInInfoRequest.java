/*
 * Read-only holder of the asin string and the returnConditionDescriptions flag; both are object
 * types, so either may be null.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class GetTradeInInfoRequest {
    private String asin;
    private Boolean returnConditionDescriptions;

    public String getAsin() {
        return asin;
    }

    public Boolean getReturnConditionDescriptions() {
        return returnConditionDescriptions;
    }
}
