package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.MinimalItem;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Decoder for 'minimalItem' type.
 */
public final class MinimalItemDefaultDecoder implements Decoder {
    /**
     * Deserializes an object from <I>dis</I>.
     * @param dis The <CODE>DataInputStream</CODE> object to read from.
     * @return The deserialized object
     * @throws IOException if an error occurs while reading the stream
     */
    public final Object decode (DataInputStream dis, StreamedResponseListener callback) throws IOException {
        final MinimalItem obj = new MinimalItem();

        // Both fields are optional. A true flag means absent: no string bytes follow, and the
        // field is left unassigned.
        if (!dis.readBoolean()) {
            obj.asin = (String)DefaultDecoder.getStringInstance().decode(dis, null);
        }

        if (!dis.readBoolean()) {
            obj.imageUrl = (String)DefaultDecoder.getStringInstance().decode(dis, null);
        }

        return obj;
    }
}
