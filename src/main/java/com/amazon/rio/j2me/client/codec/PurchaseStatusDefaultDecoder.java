/*
 * Decodes a purchase status made of four optional fields: a next-step string, a list of status
 * strings, gcRemainingBalance held as text, and a message. Each is preceded by a boolean that is
 * true when absent. The purchase order decoder calls decode_2 directly for its nested status.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.PurchaseStatus;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public final class PurchaseStatusDefaultDecoder implements Decoder {
    @Override
    public final Object decode(DataInputStream in, StreamedResponseListener listener) throws IOException {
        return decode_2(in, listener);
    }

    /**
     * The shortest valid input is four flag bytes, all true, which yields an object with every
     * field null. A false flag must be followed by that field's encoded value.
     */
    public static PurchaseStatus decode_2(DataInputStream in, StreamedResponseListener listener) throws IOException {
        PurchaseStatus out = new PurchaseStatus();
        if (!in.readBoolean()) {
            out.nextStep = (String) DefaultDecoder.getStringInstance().decode(in, null);
        }
        if (!in.readBoolean()) {
            out.status = (List) DefaultDecoder.getArrayInstance(DefaultDecoder.getStringInstance()).decode(in, null);
        }
        if (!in.readBoolean()) {
            out.gcRemainingBalance = (String) DefaultDecoder.getStringInstance().decode(in, null);
        }
        if (!in.readBoolean()) {
            out.message = (String) DefaultDecoder.getStringInstance().decode(in, null);
        }
        return out;
    }
}
