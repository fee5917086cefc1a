/*
 * Serializes a payment-selection request: an optional cart id followed by the required payment
 * method and payment id strings. For example, with no cart id the stream gets a single true byte,
 * then the two strings back to back.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.SetPaymentRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public final class SetPaymentRequestDefaultEncoder implements Encoder {

    public final void encode(Object val, DataOutputStream dest) throws IOException {
        encode((SetPaymentRequest)val, dest);
    }


    public static final void encode(SetPaymentRequest val, DataOutputStream dest) throws IOException {
        // Optional field: flag is true when the value is absent
        boolean cartId_null = (val.cartId == null);
        dest.writeBoolean(cartId_null);
        if (! cartId_null) {
          DefaultEncoder.getStringInstance().encode(val.cartId, dest);
        }

        DefaultEncoder.getStringInstance().encode(val.paymentMethod, dest);
        DefaultEncoder.getStringInstance().encode(val.paymentId, dest);
    }

}
