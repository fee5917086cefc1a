/*
 * Write-only holder whose single setter stores the decoded TradeInList.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class GetTradeInListResponse {
    private TradeInList tradeInList;

    public void setTradeInList(final TradeInList value) {
        this.tradeInList = value;
    }
}
