package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.SortOption;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Decoder for 'sortOption' type.
 */
public final class SortOptionDefaultDecoder implements Decoder {
    /**
     * Deserializes an object from <I>dis</I>.
     * @param dis The <CODE>DataInputStream</CODE> object to read from.
     * @return The deserialized object
     * @throws IOException if an error occurs while reading the stream
     */
    public final Object decode (DataInputStream dis, StreamedResponseListener callback) throws IOException {
        final SortOption obj = new SortOption();

        // sortId comes before name, and neither has a presence flag. Swapping the reads would
        // silently exchange the two strings.
        obj.sortId = (String)DefaultDecoder.getStringInstance().decode(dis, null);

        obj.name = (String)DefaultDecoder.getStringInstance().decode(dis, null);

        return obj;
    }
}
