/*
 * Reads a DiscListing as a title string followed by an array of track listings, each read by
 * TrackListingDefaultDecoder; nested decoders get a null listener, so nothing is streamed.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.DiscListing;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public final class DiscListingDefaultDecoder implements Decoder {
    public final Object decode(final DataInputStream in, final StreamedResponseListener ignored) throws IOException {
        DiscListing out = new DiscListing();
        out.title = (String)DefaultDecoder.getStringInstance().decode(in, null);
        out.tracks = (List)DefaultDecoder.getArrayInstance(new TrackListingDefaultDecoder()).decode(in, null);
        return out;
    }
}
