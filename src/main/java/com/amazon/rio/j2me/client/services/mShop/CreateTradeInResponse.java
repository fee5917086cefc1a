/*
 * Holds a createTradeIn reply: a boxed success flag that can be null, plus a ship-by date and an
 * order id kept as strings.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class CreateTradeInResponse {
    private Boolean success;
    private String shipByDate;
    private String orderId;

    public void setSuccess(final Boolean value) {
        this.success = value;
    }

    public void setShipByDate(final String value) {
        this.shipByDate = value;
    }

    public void setOrderId(final String value) {
        this.orderId = value;
    }
}
