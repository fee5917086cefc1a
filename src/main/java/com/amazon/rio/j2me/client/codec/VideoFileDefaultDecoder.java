/*
 * Decodes a VideoFile from three required fields, read in a fixed order with no presence flags:
 * duration as a string, bitRate as an int within the full 32-bit range, and mediaUrl as a string.
 * The listener is ignored, and the nested decoders receive null.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.VideoFile;

import java.io.DataInputStream;
import java.io.IOException;

public final class VideoFileDefaultDecoder implements Decoder {
    
    /**
     * Default constructor
     */
    public VideoFileDefaultDecoder() {
    }
    
    /**
     * @see com.amazon.rio.j2me.client.codec.Decoder#decode(java.io.DataInputStream, com.amazon.rio.j2me.client.codec.StreamedResponseListener)
     */
    public Object decode(DataInputStream dis, StreamedResponseListener listener)
            throws IOException {
        /**
         * VideoFile normal class deserialization.
         */
        VideoFile obj = new VideoFile();
        Object item;
        /**
         * Deserializing field duration.
         */
        item = DefaultDecoder.getStringInstance().decode(dis , null);
        obj.duration = (java.lang.String) item;
        /**
         * Deserializing field bitRate.
         */
        item = DefaultDecoder.getIntegerInstance(-2147483648L, 2147483647L).decode(dis , null);
        // The cast throws ClassCastException if the integer decoder returns anything other than an
        // Integer.
        obj.bitRate = (java.lang.Integer) item;
        /**
         * Deserializing field mediaUrl.
         */
        item = DefaultDecoder.getStringInstance().decode(dis , null);
        obj.mediaUrl = (java.lang.String) item;
        return obj;
    }
}
