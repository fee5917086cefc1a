/*
 * Identifies the deal to redeem by dealId and the product it applies to by asin.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class RedeemDealRequest {

    public String dealId;

    public String asin;

    public final void setDealId(String value_) {
        dealId = value_;
    }

    public final void setAsin(String value_) {
        asin = value_;
    }
}
