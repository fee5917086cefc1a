/*
 * Decodes a post-events response by building an empty record, reading nothing from the input
 * stream and not calling the listener.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.PostEventsResponse;

import java.io.DataInputStream;
import java.io.IOException;

public class PostEventsResponseDefaultDecoder implements Decoder<com.amazon.rio.j2me.client.services.mShop.PostEventsResponse> {
    public com.amazon.rio.j2me.client.services.mShop.PostEventsResponse decode(
            final DataInputStream dis,
            final StreamedResponseListener strl)
            throws IOException {
        
        // The record keeps its default field values, and the stream position is left unchanged.
        PostEventsResponse record = new PostEventsResponse();
        return record;
    }

}
