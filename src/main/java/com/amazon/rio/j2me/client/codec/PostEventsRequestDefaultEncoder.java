/*
 * Serializes a post-events request onto a data stream, writing its event list and no other fields.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.PostEventsRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public class PostEventsRequestDefaultEncoder implements Encoder<PostEventsRequest> {
    public void encode(final PostEventsRequest request, final DataOutputStream dos) throws IOException {
        PostEventsRequest record = (PostEventsRequest)request;
        
        // The array wrapper applies the device-event encoder to each element of the events list in
        // turn.
        DefaultEncoder.getArrayInstance(new DeviceEventDefaultEncoder()).encode(record.getEvents(), dos);
        
    }
}
