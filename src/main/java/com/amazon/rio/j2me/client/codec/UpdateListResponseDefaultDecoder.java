/*
 * Returns a new UpdateListResponse without reading any bytes from the stream. No setter is called,
 * so the object holds only what its constructor gives it.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.UpdateListResponse;

import java.io.DataInputStream;
import java.io.IOException;

public class UpdateListResponseDefaultDecoder implements Decoder {

    public Object decode(DataInputStream dataInput, StreamedResponseListener listener) throws IOException {

        UpdateListResponse obj = new UpdateListResponse();

        return obj;
    }
}
