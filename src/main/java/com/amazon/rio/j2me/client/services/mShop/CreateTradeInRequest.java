/*
 * Carries the TradeInOrderOptions of a createTradeIn request, exposed through a getter.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class CreateTradeInRequest {
    private TradeInOrderOptions orderOptions;

    public TradeInOrderOptions getOrderOptions() {
        return orderOptions;
    }
}
