/*
 * Decodes a VideoClip in three steps: three required strings (clipId, segmentId, title), then an
 * optional slate image URL, width and height, then a required list of video files. Each optional
 * field is preceded by a boolean read from the stream. True means absent and the field stays
 * unset; false means its value follows.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.VideoClip;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public final class VideoClipDefaultDecoder implements Decoder {
    
    /**
     * Default constructor
     */
    public VideoClipDefaultDecoder() {
    }
    
    /**
     * @see com.amazon.rio.j2me.client.codec.Decoder#decode(java.io.DataInputStream, com.amazon.rio.j2me.client.codec.StreamedResponseListener)
     */
    public Object decode(DataInputStream dis, StreamedResponseListener listener)
            throws IOException {
        /**
         * VideoClip normal class deserialization.
         */
        VideoClip obj = new VideoClip();
        Object item;
        /**
         * Deserializing field clipId.
         */
        item = DefaultDecoder.getStringInstance().decode(dis , null);
        obj.clipId = (java.lang.String) item;
        /**
         * Deserializing field segmentId.
         */
        item = DefaultDecoder.getStringInstance().decode(dis , null);
        obj.segmentId = (java.lang.String) item;
        /**
         * Deserializing field title.
         */
        item = DefaultDecoder.getStringInstance().decode(dis , null);
        obj.title = (java.lang.String) item;
        /**
         * Check for null slateImageUrl field.
         */
        if(!dis.readBoolean()) {
            item = DefaultDecoder.getStringInstance().decode(dis , null);
            obj.slateImageUrl = (java.lang.String) item;
        }
        /**
         * Check for null slateImageWidth field.
         */
        if(!dis.readBoolean()) {
            // Width and height use an integer decoder whose bounds span the full 32-bit int range,
            // from -2147483648 to 2147483647, so any int value is accepted.
            item = DefaultDecoder.getIntegerInstance(-2147483648L, 2147483647L).decode(dis , null);
            obj.slateImageWidth = (java.lang.Integer) item;
        }
        /**
         * Check for null slateImageHeight field.
         */
        if(!dis.readBoolean()) {
            item = DefaultDecoder.getIntegerInstance(-2147483648L, 2147483647L).decode(dis , null);
            obj.slateImageHeight = (java.lang.Integer) item;
        }
        /**
         * Deserializing field videoFiles.
         */
        item = DefaultDecoder.getArrayInstance(new VideoFileDefaultDecoder()).decode(dis , null);
        // The list comes from an array decoder that hands each element to a new
        // VideoFileDefaultDecoder, so each element is a VideoFile decoded field by field.
        obj.videoFiles = (List) item;
        return obj;
    }
}
