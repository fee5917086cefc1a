package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.CartModificationRequest;

import java.io.DataOutputStream;
import java.io.IOException;

/**
* Encodes objects of type {@link CartModificationRequest}.
* Returns binary J2ME Web Service encoding of {@link CartModificationRequest}.
*
*/
public final class CartModificationRequestDefaultEncoder implements Encoder {
    /**
    * Encodes objects of type {@link CartModificationRequest}.
    *
    * @inheritDoc 
    */
    public void encode(Object object, DataOutputStream output)
        throws IOException {
        // A wrong type fails the cast, and a null passes the cast but fails on the field access
        // below.
        encode((CartModificationRequest) object, output);
    }

    /**
    * Encodes an instance of the given type.
    *
    * @param object object to be encoded.
    * @param output stream to which bytes will be written.
    *
    * @throws IOException when an I/O error occurs.
    */
    public static void encode(CartModificationRequest object,
        DataOutputStream output) throws IOException {
        // The whole request is the modifications array, each element written by
        // CartModificationDefaultEncoder. No null flag precedes it, unlike the optional fields in
        // other encoders.
        DefaultEncoder.getArrayInstance(new CartModificationDefaultEncoder())
                      .encode(object.modifications, output);
    }
}
