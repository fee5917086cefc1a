package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.Breadcrumb;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Decoder for 'breadcrumb' type.
 */
public final class BreadcrumbDefaultDecoder implements Decoder {
    /**
     * Deserializes an object from <I>dis</I>.
     * @param dis The <CODE>DataInputStream</CODE> object to read from.
     * @return The deserialized object
     * @throws IOException if an error occurs while reading the stream
     */
    public final Object decode (DataInputStream dis, StreamedResponseListener callback) throws IOException {
        final Breadcrumb obj = new Breadcrumb();

        // The name has no presence flag, so the stream must always contain it. The listener
        // argument is ignored.
        obj.name = (String)DefaultDecoder.getStringInstance().decode(dis, null);

        return obj;
    }
}
