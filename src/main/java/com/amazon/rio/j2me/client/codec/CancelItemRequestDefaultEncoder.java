/*
 * Writes a CancelItemRequest as three required strings (order id, reason, info) followed by an
 * array of cancelled items, in exactly that order.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.CancelItemRequest;

import java.io.DataOutputStream;
import java.io.IOException;

/* Encoder for object type CancelItemRequest */
public final class CancelItemRequestDefaultEncoder implements Encoder {
    
    @Override
    public final void encode(final Object obj, final DataOutputStream out) throws IOException 
    {
        encode((CancelItemRequest) obj, out);
    }
    
    public static void encode(final CancelItemRequest obj, final DataOutputStream out) throws IOException 
    {    
        DefaultEncoder.getStringInstance().encode(obj.orderId, out);
        DefaultEncoder.getStringInstance().encode(obj.cancellationReason, out);
        DefaultEncoder.getStringInstance().encode(obj.cancellationInfo, out);
        // The array encoder writes each element with a CancelledItemDefaultEncoder. That class
        // offers only the Object-typed encode, so it is passed as an instance.
        DefaultEncoder.getArrayInstance(new CancelledItemDefaultEncoder()).encode(obj.cancelledItems, out);
    }    
}
