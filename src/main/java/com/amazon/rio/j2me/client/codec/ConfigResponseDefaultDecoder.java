/*
 * Builds a ConfigResponse from the stream. It reads a boolean null flag, and only when that flag
 * is false it reads an array of key-value pairs, decoding each element into a Vector.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.ConfigResponse;

import java.io.DataInputStream;
import java.io.IOException;

public class ConfigResponseDefaultDecoder implements  Decoder {
    @Override
    public Object decode(DataInputStream dis, StreamedResponseListener listener) throws IOException {
        ConfigResponse record = new ConfigResponse();
        {
            
            // A true flag leaves config unset on the record. The listener argument is never used;
            // nested decodes get null.
            boolean isNull = dis.readBoolean();
            if (!isNull) {
                Decoder dec = null;
                    dec = DefaultDecoder.getArrayInstance(new KeyValuePairDefaultDecoder());

            Object retVal = dec.decode(dis, null);
            java.util.Vector ret = (java.util.Vector)retVal;
            record.setConfig(ret);

            }
        }

        return record;
    }
}
