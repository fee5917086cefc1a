package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.ApplyClaimCodeRequest;

import java.io.DataOutputStream;

/**
 * This class implements the Encoder interface for ApplyClaimCodeRequest.
 */
public final class ApplyClaimCodeRequestDefaultEncoder implements Encoder {

    /**
     * {@inheritDoc}
     */
    public void encode(Object in, DataOutputStream out) throws java.io.IOException {
        // Any object that is not an ApplyClaimCodeRequest fails here with a ClassCastException.
        encode((ApplyClaimCodeRequest) in, out);
    }

    /**
     * This method encodes the given ApplyClaimCodeRequest instance into the specified ouput stream.
     */
    public static void encode(ApplyClaimCodeRequest bean, DataOutputStream out) throws java.io.IOException {
        // Optional field cartId.
        out.writeBoolean((bean.cartId == null));
        // A null cartId writes only a single true flag, with no value after it.
        if (bean.cartId != null) {
            final Encoder cartIdEncoder = DefaultEncoder.getStringInstance();
            cartIdEncoder.encode(bean.cartId, out);
        }

        // claimCode is required and is always written, with no flag before it.
        final Encoder claimCodeEncoder = DefaultEncoder.getStringInstance();
        claimCodeEncoder.encode(bean.claimCode, out);

    }
    
}
