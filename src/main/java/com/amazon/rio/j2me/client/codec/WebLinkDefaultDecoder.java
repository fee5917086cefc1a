package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.WebLink;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * name, linkUrl and imageUrl are all optional. Each is preceded by its own presence flag, and they
 * are read in that order.
 */
public final class WebLinkDefaultDecoder implements Decoder {
    
    /**
     * Default constructor
     */
    public WebLinkDefaultDecoder() {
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
     * Deserializes a WebLink from the provided
     * input stream.
     *
     * @param dis DataInputStream that is providing
     * the binary input to this object.
     * @param listener unused
     * @return the decoded object
     * @throws IOException If any IO error occurs.
     */
    public static WebLink decode_2(DataInputStream dis, StreamedResponseListener listener)
            throws IOException {
        /**
         * WebLink normal class deserialization.
         */
        WebLink obj = new WebLink();
        // A true flag leaves the field null with no string bytes after it, so the returned WebLink
        // may have all three fields null.
        Object item;
        /**
         * Check for null name field.
         */
        if(!dis.readBoolean()) {
            item = DefaultDecoder.getStringInstance().decode(dis , null);
            obj.name = (java.lang.String) item;
        }
        /**
         * Check for null linkUrl field.
         */
        if(!dis.readBoolean()) {
            item = DefaultDecoder.getStringInstance().decode(dis , null);
            obj.linkUrl = (java.lang.String) item;
        }
        /**
         * Check for null imageUrl field.
         */
        if(!dis.readBoolean()) {
            item = DefaultDecoder.getStringInstance().decode(dis , null);
            obj.imageUrl = (java.lang.String) item;
        }
        return obj;
    }
}
