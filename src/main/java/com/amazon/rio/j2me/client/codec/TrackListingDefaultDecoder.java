/*
 * Reads a TrackListing from a binary stream in a fixed order. It reads two required strings, then
 * two optional strings. Each optional string is preceded by a boolean: true means the value is
 * absent and the field is left unset. The reads must follow the writer's field order exactly,
 * because nothing in the stream marks which field comes next.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.TrackListing;

import java.io.DataInputStream;
import java.io.IOException;

public final class TrackListingDefaultDecoder implements Decoder {
    
    /**
     * Default constructor
     */
    public TrackListingDefaultDecoder() {
    }
    
    /**
     * @see com.amazon.rio.j2me.client.codec.Decoder#decode(java.io.DataInputStream, com.amazon.rio.j2me.client.codec.StreamedResponseListener)
     */
    public Object decode(DataInputStream dis, StreamedResponseListener listener)
            throws IOException {
        /**
         * TrackListing normal class deserialization.
         */
        TrackListing obj = new TrackListing();
        Object item;
        /**
         * Deserializing field title.
         */
        item = DefaultDecoder.getStringInstance().decode(dis , null);
        obj.title = (java.lang.String) item;
        /**
         * Deserializing field trackNumber.
         */
        item = DefaultDecoder.getStringInstance().decode(dis , null);
        obj.trackNumber = (java.lang.String) item;
        /**
         * Check for null duration field.
         */
        if(!dis.readBoolean()) {
            // A false flag means a string follows. Reading it here keeps the stream aligned for
            // the mediaUrl flag that comes next.
            item = DefaultDecoder.getStringInstance().decode(dis , null);
            obj.duration = (java.lang.String) item;
        }
        /**
         * Check for null mediaUrl field.
         */
        if(!dis.readBoolean()) {
            item = DefaultDecoder.getStringInstance().decode(dis , null);
            obj.mediaUrl = (java.lang.String) item;
        }
        return obj;
    }
}
