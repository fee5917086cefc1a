/*
 * Serializes an ImagesRequest to a DataOutputStream as two optional fields in fixed order: the
 * maximum image dimension first, then the array of image requests.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.ImagesRequest;

import java.io.IOException;

@SuppressWarnings("unused")
public class ImagesRequestDefaultEncoder implements Encoder {
    //constructor
    public ImagesRequestDefaultEncoder(){}
    
    //public methods
    public void encode(java.lang.Object obj,
            java.io.DataOutputStream output) throws IOException {
        ImagesRequest elt = (ImagesRequest)obj;

        //handle maxImageDimension
        boolean maxImageDimensionIsNull = (elt.getMaxImageDimension() == null);
        // The flag is true when the field is null, and then no value bytes follow, so a reader
        // must check it before decoding anything.
        output.writeBoolean(maxImageDimensionIsNull);
        if (!maxImageDimensionIsNull) {
            // The integer encoder is given the full int range as its bounds.
            Encoder encoder_maxImageDimension = com.amazon.rio.j2me.client.codec.DefaultEncoder.getIntegerInstance((long) Integer.MIN_VALUE, (long) Integer.MAX_VALUE);
            encoder_maxImageDimension.encode(elt.getMaxImageDimension(), output);
        }

        //handle imageRequests
        boolean imageRequestsIsNull = (elt.getImageRequests() == null);
        output.writeBoolean(imageRequestsIsNull);
        if (!imageRequestsIsNull) {
            // The array encoder wraps an ImageRequestDefaultEncoder, which writes each element.
            Encoder encoder_imageRequests = com.amazon.rio.j2me.client.codec.DefaultEncoder.getArrayInstance(new ImageRequestDefaultEncoder());
            encoder_imageRequests.encode(elt.getImageRequests(), output);
        }
    }
}
