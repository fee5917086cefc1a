/*
 * Decodes a shipping-option record: the split-preference display text, its key, and an optional
 * selected value read as an int. ShipmentDefaultDecoder calls decode_2 directly for its nested
 * shipping option, and the instance decode forwards there too, so both paths read the same bytes.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.ShippingOption;

import java.io.DataInputStream;
import java.io.IOException;

public final class ShippingOptionDefaultDecoder implements Decoder {

    public final Object decode(DataInputStream src, StreamedResponseListener callback) throws IOException {
        return decode_2(src, callback);
    }


    public static ShippingOption decode_2(DataInputStream src, StreamedResponseListener callback) throws IOException {
        ShippingOption nrez = new ShippingOption();
        nrez.shipSplitPreferenceText = (String)DefaultDecoder
                                       .getStringInstance()
                                       .decode(src, null);

        nrez.shipSplitPreferenceKey = (String)DefaultDecoder
                                      .getStringInstance()
                                      .decode(src, null);

        // Optional field: flag is true when the value is absent
        boolean selected_null = src.readBoolean();
        if (! selected_null) {
            // Selected is decoded as an int rather than a boolean; when its flag is true no int
            // bytes follow.
            nrez.selected = (Integer)DefaultDecoder
                                      .getIntegerInstance
                                      (Integer.MIN_VALUE, Integer.MAX_VALUE)
                                      .decode(src, null);
        }

        return nrez;
    }


}
