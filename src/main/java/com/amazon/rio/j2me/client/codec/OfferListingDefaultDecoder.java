/*
 * Decodes one OfferListing from the stream in a fixed order: a required basic offer, then an
 * optional Prime one-click shipping block, then a required extra offer. Nested decoders are given
 * a null listener, so none of their events reach the caller.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.OfferListing;

import java.io.DataInputStream;
import java.io.IOException;

public final class OfferListingDefaultDecoder implements Decoder {
    public final Object decode(final DataInputStream dis, final StreamedResponseListener callback)
        throws IOException
    {
        final OfferListing result = new OfferListing();
            result.basicOffer = new BasicOfferListingDefaultDecoder().decode_2(dis, null);
        // The flag is true when the block was left out; the field then stays unset and the extra
        // offer is read straight after.
        if (!dis.readBoolean()) {
            result.primeOneClickShippingOffers = new PrimeOneClickShippingOffersDefaultDecoder().decode_2(dis, null);
        }
        result.extraOffer = new ExtraOfferListingDefaultDecoder().decode_2(dis, null);
        return result;
    }
}
