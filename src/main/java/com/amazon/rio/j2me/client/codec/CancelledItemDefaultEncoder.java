/*
 * Writes one CancelledItem as two integers, quantity then original quantity, followed by the line
 * item id string.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.CancelledItem;

import java.io.DataOutputStream;
import java.io.IOException;

/* Encoder for object type CancelledItem */
public final class CancelledItemDefaultEncoder implements Encoder {
    
    @Override
    public final void encode(final Object o, final DataOutputStream out) throws IOException 
    {
        final CancelledItem obj = (CancelledItem) o;
        // The integer encoder takes an object, so each quantity is boxed first. Both quantities
        // use the full int range.
        DefaultEncoder.getIntegerInstance(Integer.MIN_VALUE, Integer.MAX_VALUE).encode(new Integer(obj.quantity), out);
        DefaultEncoder.getIntegerInstance(Integer.MIN_VALUE, Integer.MAX_VALUE).encode(new Integer(obj.originalQuantity), out);
        DefaultEncoder.getStringInstance().encode(obj.lineItemId, out);
    }    
}
