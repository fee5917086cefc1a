/*
 * Builds an empty UpdateNotificationTargetResponse without reading anything from the stream. The
 * response carries no payload, the stream position is left unchanged and the listener is ignored.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.UpdateNotificationTargetResponse;

import java.io.DataInputStream;
import java.io.IOException;

public final class UpdateNotificationTargetResponseDefaultDecoder implements Decoder {
    
    /**
     * Default constructor
     */
    public UpdateNotificationTargetResponseDefaultDecoder() {
    }
    
    /**
     * @see com.amazon.rio.j2me.client.codec.Decoder#decode(java.io.DataInputStream, com.amazon.rio.j2me.client.codec.StreamedResponseListener)
     */
    public Object decode(DataInputStream dis, StreamedResponseListener listener)
            throws IOException {
        /**
         * UpdateNotificationTargetResponse normal class
         * deserialization.
         */
        return new UpdateNotificationTargetResponse();
    }
}
