/*
 * Decodes a VisualBucket from four fields: two required lists of integers bounded to -1..254, a
 * required raw byte array for the best image, and an optional image URL. The URL is preceded by a
 * boolean flag, where false means the URL follows.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.VisualBucket;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public final class VisualBucketDefaultDecoder implements Decoder {
    
    /**
     * Default constructor
     */
    public VisualBucketDefaultDecoder() {
    }
    
    /**
     * @see com.amazon.rio.j2me.client.codec.Decoder#decode(java.io.DataInputStream, com.amazon.rio.j2me.client.codec.StreamedResponseListener)
     */
    public Object decode(DataInputStream dis, StreamedResponseListener listener)
            throws IOException {
        /**
         * VisualBucket normal class deserialization.
         */
        VisualBucket obj = new VisualBucket();
        Object item;
        /**
         * Deserializing field attributes.
         */
        item = DefaultDecoder.getArrayInstance(DefaultDecoder.getIntegerInstance(-1L, 254L)).decode(dis , null);
        obj.attributes = (List) item;
        /**
         * Deserializing field sameAsBucket.
         */
        item = DefaultDecoder.getArrayInstance(DefaultDecoder.getIntegerInstance(-1L, 254L)).decode(dis , null);
        obj.sameAsBucket = (List) item;
        /**
         * Deserializing field bestImage.
         */
        item = DefaultDecoder.getOctetArrayInstance().decode(dis , null);
        // The octet array decoder yields the bytes as a byte[], which is stored directly in
        // bestImage without conversion.
        obj.bestImage = (byte[]) item;
        /**
         * Check for null bestImageUrl field.
         */
        if(!dis.readBoolean()) {
            // A true flag leaves bestImageUrl unset and ends the read, so a bucket can carry
            // bestImage bytes with no URL.
            item = DefaultDecoder.getStringInstance().decode(dis , null);
            obj.bestImageUrl = (java.lang.String) item;
        }
        return obj;
    }
}
