/*
 * Decodes a shipping offer: required name and ship option strings, then optional price, delivery
 * date, get-it text and remaining minutes. The delivery date is a nested Date record read through
 * that decoder's static method; the instance decode forwards to decode_2, so callers holding only
 * the Decoder interface get the same result.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.Date;
import com.amazon.rio.j2me.client.services.mShop.ShippingOffer;

import java.io.DataInputStream;
import java.io.IOException;

public final class ShippingOfferDefaultDecoder implements Decoder {

    public final Object decode(DataInputStream src, StreamedResponseListener callback) throws IOException {
        return decode_2(src, callback);
    }


    public static ShippingOffer decode_2(DataInputStream src, StreamedResponseListener callback) throws IOException {
        ShippingOffer nrez = new ShippingOffer();
        nrez.name = (String)DefaultDecoder.getStringInstance().decode(src, null);
        nrez.shipOption = (String)DefaultDecoder.getStringInstance().decode(src, null);

        // Optional fields are preceded by a flag that is true when the value is absent
        boolean price_null = src.readBoolean();
        if (! price_null) {
            nrez.price = (String)DefaultDecoder.getStringInstance().decode(src, null);
        }

        boolean deliveryDate_null = src.readBoolean();
        if (! deliveryDate_null) {

            new DateDefaultDecoder();
            // The date is decoded only when its flag is false; otherwise deliveryDate keeps its
            // default and no date bytes are consumed.
            Date deliveryDate = DateDefaultDecoder.decode_2(src, null);
            nrez.deliveryDate = deliveryDate;
        }

        boolean getItText_null = src.readBoolean();
        if (! getItText_null) {
            nrez.getItText = (String)DefaultDecoder.getStringInstance().decode(src, null);
        }

        boolean remainingMinutes_null = src.readBoolean();
        if (! remainingMinutes_null) {
            // Remaining minutes comes last, so a reader that stops early would leave its bytes on
            // the stream for whatever is read next.
            nrez.remainingMinutes = (Integer)DefaultDecoder
            .getIntegerInstance
            (Integer.MIN_VALUE, Integer.MAX_VALUE).decode(src, null);
        }

        return nrez;
    }


}
