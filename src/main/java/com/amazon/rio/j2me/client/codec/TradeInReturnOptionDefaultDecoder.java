/*
 * Decodes a TradeInReturnOption by reading three strings in a fixed order: return option id, short
 * message, then long message. No boolean null flag comes before any of them, so all three must be
 * present in the stream.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.TradeInReturnOption;

import java.io.DataInputStream;
import java.io.IOException;

public class TradeInReturnOptionDefaultDecoder implements Decoder {

    public Object decode(DataInputStream dataInput, StreamedResponseListener listener) throws IOException {

        TradeInReturnOption obj = new TradeInReturnOption();
        Decoder decoder = null;
        Object temp = null;

        decoder = DefaultDecoder.getStringInstance();
        temp = decoder.decode(dataInput, null);
        obj.setReturnOptionId((String) temp);

        // Each field reuses the shared string decoder, and the order of reads must match the byte
        // order the sender wrote.
        temp = DefaultDecoder.getStringInstance().decode(dataInput, null);
        obj.setShortMessage((String) temp);

        temp = DefaultDecoder.getStringInstance().decode(dataInput, null);
        obj.setLongMessage((String) temp);

        return obj;
    }
}
