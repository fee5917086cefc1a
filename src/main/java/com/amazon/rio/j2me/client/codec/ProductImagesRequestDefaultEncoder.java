/*
 * Writes a product images request to a binary stream as four fields in a fixed order: the ASIN
 * string, then the maximum image dimension, the start offset and the count as integers. A matching
 * decoder has to read them in this same order.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.ProductImagesRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public class ProductImagesRequestDefaultEncoder implements Encoder {


    public void encode(Object response, DataOutputStream dos) throws IOException {
        ProductImagesRequest r_ = ((ProductImagesRequest)response);

        Encoder encoder_1 = DefaultEncoder.getStringInstance();
        encoder_1.encode(r_.getAsin(), dos);

        // The bounds span the whole 32-bit int range, so any int value from the getter fits.
        Encoder encoder_2 = DefaultEncoder.getIntegerInstance(-2147483648L, 2147483647L);
        // Each int is boxed because the encoder only takes an Object.
        Integer maxImageDimension_ = new Integer(r_.getMaxImageDimension());
        encoder_2.encode(maxImageDimension_, dos);

        Encoder encoder_3 = DefaultEncoder.getIntegerInstance(-2147483648L, 2147483647L);
        Integer startOffset_ = new Integer(r_.getStartOffset());
        encoder_3.encode(startOffset_, dos);

        Encoder encoder_4 = DefaultEncoder.getIntegerInstance(-2147483648L, 2147483647L);
        Integer count_ = new Integer(r_.getCount());
        encoder_4.encode(count_, dos);

    }
}
