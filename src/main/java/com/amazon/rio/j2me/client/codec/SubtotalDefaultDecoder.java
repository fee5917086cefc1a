/*
 * Decodes a subtotal line whose name and amount are both optional strings, so the smallest
 * encoding is two true flag bytes and nothing else. The amount stays a string; no numeric parsing
 * happens here.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.Subtotal;

import java.io.DataInputStream;
import java.io.IOException;

public final class SubtotalDefaultDecoder implements Decoder {

    public final Object decode(DataInputStream src, StreamedResponseListener callback) throws IOException {
        Subtotal nrez = new Subtotal();


        // Optional fields are preceded by a flag that is true when the value is absent
        boolean name_null = src.readBoolean();
        if (! name_null) {
            nrez.name = (String)DefaultDecoder.getStringInstance().decode(src, null);
        }


        boolean amount_null = src.readBoolean();
        if (! amount_null) {
            nrez.amount = (String)DefaultDecoder.getStringInstance().decode(src, null);
        }

        return nrez;
    }


}
