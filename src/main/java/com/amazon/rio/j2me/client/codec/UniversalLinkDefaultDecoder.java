package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.UniversalLink;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Both uri and url are optional, so either or both may come back null.
 */
public final class UniversalLinkDefaultDecoder implements Decoder {
    
    /**
     * Default constructor
     */
    public UniversalLinkDefaultDecoder() {
    }
    
    /**
     * @see com.amazon.rio.j2me.client.codec.Decoder#decode(java.io.DataInputStream, com.amazon.rio.j2me.client.codec.StreamedResponseListener)
     */
    public Object decode(DataInputStream dis, StreamedResponseListener listener)
            throws IOException {
        // Other decoders can call the static decode_2 directly; this method only adapts it to the
        // Decoder interface.
        return decode_2(dis, listener);
    }
    
    /**
     * Deserializes a UniversalLink from the provided
     * input stream.
     *
     * @param dis DataInputStream that is providing
     * the binary input to this object.
     * @param listener unused
     * @return the decoded object
     * @throws IOException If any IO error occurs.
     */
    public static UniversalLink decode_2(DataInputStream dis, StreamedResponseListener listener)
            throws IOException {
        /**
         * UniversalLink normal class deserialization.
         */
        UniversalLink obj = new UniversalLink();
        // Each value is preceded by a flag: true leaves the field null, false means a string
        // follows. uri is always read before url.
        Object item;
        /**
         * Check for null uri field.
         */
        if(!dis.readBoolean()) {
            item = DefaultDecoder.getStringInstance().decode(dis , null);
            obj.uri = (java.lang.String) item;
        }
        /**
         * Check for null url field.
         */
        if(!dis.readBoolean()) {
            item = DefaultDecoder.getStringInstance().decode(dis , null);
            obj.url = (java.lang.String) item;
        }
        return obj;
    }
}
