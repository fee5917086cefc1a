/*
 * Result of a cancel-items call: the updated account order, the available shipping speeds and any
 * error strings. error has a setter but no getter, so callers read it through the public field.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;
import java.util.Vector;

public class CancelItemsResponse
{

    public AccountOrder getAccountOrder()
    {
        return accountOrder;
    }

    public void setAccountOrder(AccountOrder value)
    {
        this.accountOrder = value;
    }

    public Vector<ShippingSpeed> getShippingSpeed()
    {
        // Converts any other List to a Vector on first read and stores it, so later reads return
        // the same Vector; null stays null.
        if (shippingSpeed != null && !(shippingSpeed instanceof Vector))
        {
            shippingSpeed = new Vector<ShippingSpeed>(shippingSpeed);
        }
        return (Vector<ShippingSpeed>) shippingSpeed;
    }

    public void setShippingSpeed(List<ShippingSpeed> value)
    {
        this.shippingSpeed = value;
    }

    public void setError(List<String> value)
    {
        this.error = value;
    }

    public AccountOrder accountOrder;
    public List<ShippingSpeed> shippingSpeed;
    public List<String> error;
}
