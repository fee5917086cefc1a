/*
 * Decodes a TradeInShipper from a binary stream: two required strings (shipper id and name), then
 * two optional strings (message and image URL). Each optional string has a boolean flag in front
 * of it. The stream carries no field tags, so the reads must keep exactly this order.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.TradeInShipper;

import java.io.DataInputStream;
import java.io.IOException;

public class TradeInShipperDefaultDecoder implements Decoder {

    public Object decode(DataInputStream dataInput, StreamedResponseListener listener) throws IOException {

        TradeInShipper obj = new TradeInShipper();
        Decoder decoder = null;
        Object temp = null;
        boolean isNull;

        decoder = DefaultDecoder.getStringInstance();
        temp = decoder.decode(dataInput, null);
        obj.setShipperId((String) temp);

        temp = DefaultDecoder.getStringInstance().decode(dataInput, null);
        obj.setShipperName((String) temp);

        // A true flag means the value is absent; the string is then not read and its setter is not
        // called.
        isNull = dataInput.readBoolean();
        if (!isNull) {
            temp = DefaultDecoder.getStringInstance().decode(dataInput, null);
            obj.setShipperMessage((String) temp);
        }

        isNull = dataInput.readBoolean();
        if (!isNull) {
            temp = DefaultDecoder.getStringInstance().decode(dataInput, null);
            obj.setImageURL((String) temp);
        }

        return obj;
    }
}
