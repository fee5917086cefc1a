/*
 * Write-only holder whose setters store a TradeInInfo and a raw, untyped Vector named
 * conditionDescByKey.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.Vector;

public class GetTradeInInfoResponse {
    private TradeInInfo info;
    private Vector conditionDescByKey;

    public void setInfo(final TradeInInfo value) {
        this.info = value;
    }

    public void setConditionDescByKey(final Vector value) {
        this.conditionDescByKey = value;
    }
}
