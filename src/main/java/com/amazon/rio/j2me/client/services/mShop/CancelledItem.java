/*
 * One line item to cancel, with the quantity to cancel and the original quantity. The setters
 * store values as given, so nothing ties quantity to originalQuantity.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class CancelledItem
{
    public int getQuantity()
    {
        return quantity;
    }

    public void setQuantity(int value)
    {
        this.quantity = value;
    }

    public int getOriginalQuantity()
    {
        return originalQuantity;
    }

    public void setOriginalQuantity(int value)
    {
        this.originalQuantity = value;
    }

    public String getLineItemId()
    {
        return lineItemId;
    }

    public void setLineItemId(String value)
    {
        this.lineItemId = value;
    }

    public int quantity;
    public int originalQuantity;
    public String lineItemId;
}
