/*
 * Writes a BasicProductsRequest as a single array of ASIN strings, using the array encoder wrapped
 * around the string encoder.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.BasicProductsRequest;

import java.io.DataOutputStream;
import java.io.IOException;

/* Encoder for object type BasicProductsRequest */
public final class BasicProductsRequestDefaultEncoder implements Encoder {
    
    @Override
    public final void encode(final Object obj, final DataOutputStream out) throws IOException 
    {
        // The cast selects the static overload below instead of recursing into this method. An
        // argument of any other type fails with ClassCastException.
        encode((BasicProductsRequest) obj, out);
    }
    
    public static void encode(final BasicProductsRequest obj, final DataOutputStream out) throws IOException 
    {    
        DefaultEncoder.getArrayInstance(DefaultEncoder.getStringInstance()).encode(obj.asins, out);
    }    
}
