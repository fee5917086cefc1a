/*
 * Decodes an AvodInfoResponse holding a single optional trailerUrl string. One boolean is read,
 * and the string after it is read only when that boolean is false. decode delegates to the typed
 * static decode_2.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.AvodInfoResponse;

import java.io.DataInputStream;

/**
 * This class implements the Decoder interface for AvodInfoResponse.
 */
public final class AvodInfoResponseDefaultDecoder implements Decoder {

    /**
     * {@inheritDoc}
     */
    public Object decode(DataInputStream in, StreamedResponseListener listener)
            throws java.io.IOException {
        return decode_2(in, listener);
    }

    /**
     * This method returns a instance of AvodInfoResponse.
     */
    public static AvodInfoResponse decode_2(DataInputStream in,
            StreamedResponseListener listener)
            throws java.io.IOException {
        final AvodInfoResponse bean = new AvodInfoResponse();
        
        // Optional field: trailerUrl
        if (!in.readBoolean()) {
            // With a true flag the call consumes one byte and returns a bean with trailerUrl left
            // as constructed.
            final Decoder trailerUrlDecoder = DefaultDecoder.getStringInstance();
            final String trailerUrl = (String) trailerUrlDecoder.decode(in, null);
            bean.trailerUrl = trailerUrl;
        }
        
        return bean;
    }
    
}
