/*
 * Writes a CartAdditionRequest as an array of CartAddition entries followed by the click-stream
 * origin string.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.CartAdditionRequest;

import java.io.DataOutputStream;
import java.io.IOException;

/* Encoder for object type CartAdditionRequest */
public final class CartAdditionRequestDefaultEncoder implements Encoder {
    
    @Override
    public final void encode(final Object obj, final DataOutputStream out) throws IOException 
    {
        encode((CartAdditionRequest) obj, out);
    }
    
    public static void encode(final CartAdditionRequest obj, final DataOutputStream out) throws IOException 
    {    
        // Because the array comes first, a reader has to consume every addition before it reaches
        // the origin string.
        DefaultEncoder.getArrayInstance(new CartAdditionDefaultEncoder()).encode(obj.additions, out);
        DefaultEncoder.getStringInstance().encode(obj.clickStreamOrigin, out);
    }    
}
