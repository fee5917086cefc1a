/*
 * Builds an empty MobileInStoreDeal and reads no bytes, so the next read starts where this one
 * began.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.MobileInStoreDeal;

import java.io.DataInputStream;
import java.io.IOException;

/* Decoder for object type MobileInStoreDeal, a record without fields: nothing is read */
public final class MobileInStoreDealDefaultDecoder implements Decoder {

    public Object decode(final DataInputStream in, final StreamedResponseListener listener) throws IOException {
        return decode_2(in, listener);
    }

    /**
     * Static, so a caller can get the typed result without an instance.
     */
    public static MobileInStoreDeal decode_2(final DataInputStream in, final StreamedResponseListener listener) throws IOException {
        return new MobileInStoreDeal();
    }
}
