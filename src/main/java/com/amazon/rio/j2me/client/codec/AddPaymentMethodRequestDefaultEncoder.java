/*
 * Writes an AddPaymentMethodRequest in fixed order. Optional cartId and addressId come first, each
 * preceded by a boolean that is true when the field is null. Then come the typeKey string and the
 * paymentMethod list, encoded element by element with KeyValuePairDefaultEncoder. A reader must
 * take the fields in the same order and treat a true flag as absent.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.AddPaymentMethodRequest;

import java.io.DataOutputStream;

/**
 * This class implements the Encoder interface for AddPaymentMethodRequest.
 */
public final class AddPaymentMethodRequestDefaultEncoder implements Encoder {

    /**
     * {@inheritDoc}
     */
    public void encode(Object in, DataOutputStream out) throws java.io.IOException {
        // The cast throws ClassCastException if an object of another type is passed in.
        encode((AddPaymentMethodRequest) in, out);
    }

    /**
     * This method encodes the given AddPaymentMethodRequest instance into the specified ouput stream.
     */
    public static void encode(AddPaymentMethodRequest bean, DataOutputStream out) throws java.io.IOException {
        // Optional field cartId.
        out.writeBoolean((bean.cartId == null));
        // The flag written just above is already true for a null cartId, so nothing else is
        // written for it. For example, cartId null and addressId "A" produce true, then false
        // followed by the string "A".
        if (bean.cartId != null) {
            final Encoder cartIdEncoder = DefaultEncoder.getStringInstance();
            cartIdEncoder.encode(bean.cartId, out);
        }

        // Optional field addressId.
        out.writeBoolean((bean.addressId == null));
        if (bean.addressId != null) {
            final Encoder addressIdEncoder = DefaultEncoder.getStringInstance();
            addressIdEncoder.encode(bean.addressId, out);
        }

        // typeKey and paymentMethod carry no presence flags, so they are always written after the
        // two optional fields.
        final Encoder typeKeyEncoder = DefaultEncoder.getStringInstance();
        typeKeyEncoder.encode(bean.typeKey, out);

        final Encoder paymentMethodEncoder = DefaultEncoder.getArrayInstance(new KeyValuePairDefaultEncoder());
        paymentMethodEncoder.encode(bean.paymentMethod, out);

    }
    
}
