/*
 * Decodes a remove-list-items response into an object with two optional fields: the affected
 * registry list and an error code from the enum decoder. Each field is read only when its leading
 * boolean is false, and otherwise stays null.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.RemoveListItemsResponse;

import java.io.DataInputStream;
import java.io.IOException;

public final class RemoveListItemsResponseDefaultDecoder implements Decoder {
    public final Object decode(DataInputStream dataInputStream, StreamedResponseListener streamedResponseListener) throws IOException {
        // Delegates to the static decode_2, which can also be called directly to get a typed
        // result.
        return decode_2(dataInputStream, streamedResponseListener);
    }

    public static RemoveListItemsResponse decode_2(DataInputStream dataInputStream, StreamedResponseListener streamedResponseListener) throws IOException {
        RemoveListItemsResponse removeListItemsResponse = new RemoveListItemsResponse();
        if (!dataInputStream.readBoolean()) {
            removeListItemsResponse.affectedRegistry = ListListDefaultDecoder.decode_2(dataInputStream, null);
        }
        if (!dataInputStream.readBoolean()) {
            // The enum decoder returns the error code as a boxed Integer.
            removeListItemsResponse.errorCode = (Integer) DefaultDecoder.getEnumInstance(2).decode(dataInputStream, null);
        }
        return removeListItemsResponse;
    }
}
