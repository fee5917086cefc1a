/*
 * Writes a photo search request as binary: the image bytes, then an optional add-on flag guarded
 * by a presence marker.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.PhotoSearchRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public class PhotoSearchRequestDefaultEncoder implements Encoder {


    public void encode(Object response, DataOutputStream dos) throws IOException {
        PhotoSearchRequest r_ = ((PhotoSearchRequest)response);
        boolean pal_;

        Encoder encoder_1 = DefaultEncoder.getOctetArrayInstance();
        encoder_1.encode(r_.getImage(), dos);

        // The marker is true when the flag is missing, so a reader that sees true reads nothing
        // more, and one that sees false reads the boolean.
        pal_ = (r_.getIncludeAddOnItems() == null);
        dos.writeBoolean(pal_);
        if (!pal_) {
            Encoder encoder_2 = DefaultEncoder.getBooleanInstance();
            encoder_2.encode(r_.getIncludeAddOnItems(), dos);
        }

    }
}
