/*
 * Reads a product quickview from a binary stream in a fixed order that the writer must share. The
 * basic product info always comes first. Then come four optional parts, each behind a boolean
 * marker: the offer listing, the description pair, the list of video clips and the caption. Each
 * part is decoded by its own decoder, and the results are set on one new quickview object.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.BasicOfferListing;
import com.amazon.rio.j2me.client.services.mShop.BasicProductInfo;
import com.amazon.rio.j2me.client.services.mShop.KeyValuePair;
import com.amazon.rio.j2me.client.services.mShop.ProductQuickview;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class ProductQuickviewDefaultDecoder implements Decoder {


    public Object decode(final DataInputStream dis, StreamedResponseListener callback) throws IOException {
        ProductQuickview response = new ProductQuickview();
        boolean pal_;

        Decoder decoder_1 = new BasicProductInfoDefaultDecoder();
        // The basic product has no marker before it, so it is always present in the stream.
        Object basicProduct_ = decoder_1.decode(dis, null);
        response.setBasicProduct((BasicProductInfo)basicProduct_);

        // A true marker means the part is missing, and nothing is read for it; a false marker
        // means the encoded value comes next.
        pal_ = dis.readBoolean();
        if (!pal_) {

            Decoder decoder_2 = new BasicOfferListingDefaultDecoder();
            Object basicOffer_ = decoder_2.decode(dis, null);
            response.setBasicOffer((BasicOfferListing)basicOffer_);
        }

        pal_ = dis.readBoolean();
        if (!pal_) {

            Decoder decoder_3 = new KeyValuePairDefaultDecoder();
            Object productDescription_ = decoder_3.decode(dis, null);
            response.setProductDescription((KeyValuePair)productDescription_);
        }

        pal_ = dis.readBoolean();
        if (!pal_) {

            // The array decoder uses the video clip decoder for each element and returns them
            // together as a Vector.
            Decoder decoder_4 = DefaultDecoder.getArrayInstance(new VideoClipDefaultDecoder());
            Object videoClips_ = decoder_4.decode(dis, null);
            response.setVideoClips((Vector)videoClips_);
        }

        pal_ = dis.readBoolean();
        if (!pal_) {

            Decoder decoder_5 = DefaultDecoder.getStringInstance();
            Object caption_ = decoder_5.decode(dis, null);
            response.setCaption((String)caption_);
        }

        // Any part whose marker was true is never set on the response.
        return response;
    }
}
