/*
 * Decodes a special offer as a required offer string followed by optional instructions. The
 * instance decode forwards to the static decode_2, which returns the typed record; the listener is
 * never passed to the string decoder.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.SpecialOffer;

import java.io.DataInputStream;
import java.io.IOException;

public final class SpecialOfferDefaultDecoder implements Decoder {

    public final Object decode(DataInputStream src, StreamedResponseListener callback) throws IOException {
        return decode_2(src, callback);
    }


    public static SpecialOffer decode_2(DataInputStream src, StreamedResponseListener callback) throws IOException {
        SpecialOffer nrez = new SpecialOffer();

        nrez.offer = (String)DefaultDecoder.getStringInstance().decode(src, null);


        // Optional field: flag is true when the value is absent
        boolean instructions_null = src.readBoolean();
        if (! instructions_null) {
            nrez.instructions = (String)DefaultDecoder.getStringInstance().decode(src, null);
        }

        return nrez;
    }


}
