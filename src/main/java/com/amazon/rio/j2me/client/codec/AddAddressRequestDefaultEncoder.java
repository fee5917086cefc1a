package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.AddAddressRequest;

import java.io.DataOutputStream;

/**
 * This class implements the Encoder interface for AddAddressRequest.
 */
public final class AddAddressRequestDefaultEncoder implements Encoder {

    /**
     * {@inheritDoc}
     */
    public void encode(Object in, DataOutputStream out) throws java.io.IOException {
        // Any object that is not an AddAddressRequest fails here with a ClassCastException.
        encode((AddAddressRequest) in, out);
    }

    /**
     * This method encodes the given AddAddressRequest instance into the specified ouput stream.
     */
    public static void encode(AddAddressRequest bean, DataOutputStream out) throws java.io.IOException {
        // Optional field cartId.
        out.writeBoolean((bean.cartId == null));
        if (bean.cartId != null) {
            // The flag just written is true when cartId is null, and the decoder reads a value
            // only when the flag is false.
            final Encoder cartIdEncoder = DefaultEncoder.getStringInstance();
            cartIdEncoder.encode(bean.cartId, out);
        }

        // address is required and is written with no flag.
        final Encoder addressEncoder = new AddressDefaultEncoder();
        addressEncoder.encode(bean.address, out);
    }
    
}
