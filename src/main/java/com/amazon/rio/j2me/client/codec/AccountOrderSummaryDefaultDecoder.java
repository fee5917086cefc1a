package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.AccountOrderSummary;
import com.amazon.rio.j2me.client.services.mShop.ShippingSpeed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Decoder for 'AccountOrderSummary' type.
 */
public final class AccountOrderSummaryDefaultDecoder implements Decoder {
    /**
     * Deserializes an object from <I>dis</I>.
     * @param dis The <CODE>DataInputStream</CODE> object to read from.
     * @return The deserialized object
     * @throws IOException if an error occurs while reading the stream
     */
    public final Object decode (DataInputStream dis, StreamedResponseListener callback) throws IOException {
        final AccountOrderSummary obj = new AccountOrderSummary();

        // Fields are read in fixed wire order with no null flags. Moving any read shifts every
        // later field and corrupts the whole object.
        obj.status = (String)DefaultDecoder.getStringInstance().decode(dis, null);

        obj.orderId = (String)DefaultDecoder.getStringInstance().decode(dis, null);

        // The bounds are Integer.MIN_VALUE and Integer.MAX_VALUE, covering the whole int range.
        obj.orderDate = (Integer)DefaultDecoder.getIntegerInstance(-2147483648, 2147483647).decode(dis, null);

        obj.canModify = (Boolean)DefaultDecoder.getBooleanInstance().decode(dis, null);

        obj.recipient = (String)DefaultDecoder.getStringInstance().decode(dis, null);

        obj.accountOrderItems = (Vector)DefaultDecoder.getArrayInstance(DefaultDecoder.getStringInstance()).decode(dis, null);

        obj.orderTotal = (String)DefaultDecoder.getStringInstance().decode(dis, null);

        obj.shippingSpeed = (ShippingSpeed)new ShippingSpeedDefaultDecoder().decode(dis, null);

        return obj;
    }
}
