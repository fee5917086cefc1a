/*
 * Reads an ExtraOfferListing made of ten optional fields, each preceded by a boolean that is false
 * when the value is present and true when it is absent. The instance decode method forwards to the
 * static decode_2, so other decoders can call it without creating a decoder object.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.ExtraOfferListing;

import java.io.DataInputStream;
import java.io.IOException;

public final class ExtraOfferListingDefaultDecoder implements Decoder {
    public final Object decode(final DataInputStream in, final StreamedResponseListener ignored) throws IOException {
        return decode_2(in, ignored);
    }
    
    /**
     * Absent fields keep whatever the ExtraOfferListing constructor set; the listener argument is
     * not used, and every inner decoder gets null.
     */
    public static ExtraOfferListing decode_2(final DataInputStream in, final StreamedResponseListener ignored) throws IOException {
        ExtraOfferListing out = new ExtraOfferListing();
        if (in.readBoolean() == false) {
            // This integer is decoded with bounds 2 and 10, unlike the full 32-bit range used for
            // the rating count and percent positive.
            out.merchantRating = (Integer)DefaultDecoder.getIntegerInstance(2l, 10l).decode(in, null);
        }

        if (in.readBoolean() == false) {
            out.merchantRatingMessage = (String)DefaultDecoder.getStringInstance().decode(in, null);
        }

        if (in.readBoolean() == false) {
            out.merchantRatingCount = (Integer)DefaultDecoder.getIntegerInstance(-2147483648l, 2147483647l).decode(in, null);
        }

        if (in.readBoolean() == false) {
            out.merchantRatingPercentPositive = (Integer)DefaultDecoder.getIntegerInstance(-2147483648l, 2147483647l).decode(in, null);
        }

        if (in.readBoolean() == false) {
            out.comments = (String)DefaultDecoder.getStringInstance().decode(in, null);
        }

        if (in.readBoolean() == false) {
            out.shippingMessage = (String)DefaultDecoder.getStringInstance().decode(in, null);
        }

        if (in.readBoolean() == false) {
            out.shippingCharge = (String)DefaultDecoder.getStringInstance().decode(in, null);
        }

        if (in.readBoolean() == false) {
            out.snsDiscountPercent = (String)DefaultDecoder.getStringInstance().decode(in, null);
        }

        if (in.readBoolean() == false) {
            out.snsSignUpPrice = (String)DefaultDecoder.getStringInstance().decode(in, null);
        }

        // The fields must be read in exactly this order, since the stream carries no names and any
        // reordering would shift every later value.
        if (in.readBoolean() == false) {
            out.snsDiscountedPricePerUnit = (String)DefaultDecoder.getStringInstance().decode(in, null);
        }

        return out;
    }
}
