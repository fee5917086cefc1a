/*
 * Request body for cancelling items of one order: the order id, a cancellation reason, extra info
 * and the items with their quantities. The fields are public and the accessors only read or write
 * them, so no value is checked or copied here.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

public class CancelItemRequest
{
    public String getOrderId()
    {
        return orderId;
    }

    public void setOrderId(String value)
    {
        this.orderId = value;
    }

    public String getCancellationReason()
    {
        return cancellationReason;
    }

    public void setCancellationReason(String value)
    {
        this.cancellationReason = value;
    }

    public String getCancellationInfo()
    {
        return cancellationInfo;
    }

    public void setCancellationInfo(String value)
    {
        this.cancellationInfo = value;
    }

    public List<CancelledItem> getCancelledItems()
    {
        return cancelledItems;
    }

    public void setCancelledItems(List<CancelledItem> value)
    {
        this.cancelledItems = value;
    }

    public String orderId;
    public String cancellationReason;
    public String cancellationInfo;
    /**
     * Written out by CancelItemRequestDefaultEncoder when CancelItemsClientRequestReply produces
     * the request data.
     */
    public List<CancelledItem> cancelledItems;
}
