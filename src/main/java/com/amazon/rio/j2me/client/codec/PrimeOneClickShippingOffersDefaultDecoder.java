/*
 * Reads a shipping-offers record from a binary stream: first a required array of shipping offers,
 * each element decoded by the shipping-offer decoder, then an optional note string. The instance
 * decode forwards to the static decode_2, which other decoders such as the product response
 * decoder call directly.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.PrimeOneClickShippingOffers;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public final class PrimeOneClickShippingOffersDefaultDecoder implements Decoder {
    @Override
    public final Object decode(DataInputStream in, StreamedResponseListener listener) throws IOException {
        return decode_2(in, listener);
    }

    public static PrimeOneClickShippingOffers decode_2(DataInputStream in, StreamedResponseListener listener) throws IOException {
        PrimeOneClickShippingOffers out = new PrimeOneClickShippingOffers();
        // The array has no presence flag, so it is read unconditionally. The listener is passed as
        // null, so elements are returned only in the list and are not streamed.
        out.shippingOffers = (List) DefaultDecoder.getArrayInstance(new ShippingOfferDefaultDecoder()).decode(in, null);
        // A leading true flag marks an absent optional field
        if (!in.readBoolean()) {
            out.note = (String) DefaultDecoder.getStringInstance().decode(in, null);
        }
        return out;
    }
}
