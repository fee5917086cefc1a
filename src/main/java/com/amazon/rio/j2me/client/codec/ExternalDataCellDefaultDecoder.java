/*
 * Builds an empty ExternalDataCell without reading from the stream, so no bytes are consumed.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.ExternalDataCell;

import java.io.DataInputStream;
import java.io.IOException;

/* Decoder for object type ExternalDataCell, a record without fields: nothing is read */
public final class ExternalDataCellDefaultDecoder implements Decoder {

    public Object decode(final DataInputStream in, final StreamedResponseListener listener) throws IOException {
        return decode_2(in, listener);
    }

    /**
     * Static, so other decoders can call it directly and get the typed result.
     */
    public static ExternalDataCell decode_2(final DataInputStream in, final StreamedResponseListener listener) throws IOException {
        return new ExternalDataCell();
    }
}
