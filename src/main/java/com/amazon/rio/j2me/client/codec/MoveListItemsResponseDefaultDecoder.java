/*
 * Decodes a MoveListItemsResponse from a binary stream as four optional fields in fixed order:
 * source registry, destination registry, notification, then error code. Each field is preceded by
 * a boolean flag, and only present fields are decoded and set. Nested decoders get a null
 * listener.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.rio.j2me.client.services.mShop.MoveListItemsResponse;
import com.amazon.rio.j2me.client.services.mShop.Notification;

import java.io.DataInputStream;
import java.io.IOException;

public class MoveListItemsResponseDefaultDecoder implements Decoder<MoveListItemsResponse> {

    public MoveListItemsResponse decode(DataInputStream dis, StreamedResponseListener listener) throws IOException {
        MoveListItemsResponse record = new MoveListItemsResponse();

        // A true flag means the field is absent, so nothing more is read for it and the record
        // field stays unset.
        boolean isAbsent = dis.readBoolean();
        if(!isAbsent) {
            ListList sourceRegistry = new ListListDefaultDecoder().decode(dis, null);
            record.setSourceRegistry(sourceRegistry);
        }
        
        isAbsent = dis.readBoolean();
        if(!isAbsent) {
            ListList destRegistry = new ListListDefaultDecoder().decode(dis, null);
            record.setDestRegistry(destRegistry);
        }
        
        isAbsent = dis.readBoolean();
        if(!isAbsent) {
            Notification notification = new NotificationDefaultDecoder().decode(dis, null);
            record.setNotification(notification);
        }
        
        isAbsent = dis.readBoolean();
        if(!isAbsent) {
            // The error code is read by the shared enum decoder, and its result is cast to
            // Integer.
            Integer errorCode = (Integer) DefaultDecoder.getEnumInstance(2).decode(dis, null);
            record.setErrorCode(errorCode);
        }
        

        // The reads must keep this exact order, because reordering any one would misalign every
        // later field in the stream.
        return record;
    }

}
