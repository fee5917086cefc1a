/*
 * Decodes a VariationProductInfo by reading its fields in wire order: asin, a list of small
 * integers, an optional offers summary, an optional list price, a required image count and an
 * optional basic offer. Each optional field is preceded by a boolean, where false means a value
 * follows. Nested records are decoded by their own decoders' static decode_2, with a null
 * listener.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.VariationProductInfo;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public final class VariationProductInfoDefaultDecoder implements Decoder {
    
    /**
     * Default constructor
     */
    public VariationProductInfoDefaultDecoder() {
    }
    
    /**
     * @see com.amazon.rio.j2me.client.codec.Decoder#decode(java.io.DataInputStream, com.amazon.rio.j2me.client.codec.StreamedResponseListener)
     */
    public Object decode(DataInputStream dis, StreamedResponseListener listener)
            throws IOException {
        /**
         * VariationProductInfo normal class deserialization.
         */
        VariationProductInfo obj = new VariationProductInfo();
        Object item;
        /**
         * Deserializing field asin.
         */
        item = DefaultDecoder.getStringInstance().decode(dis , null);
        obj.asin = (java.lang.String) item;
        /**
         * Deserializing field variationAttributes.
         */
        item = DefaultDecoder.getArrayInstance(DefaultDecoder.getIntegerInstance(-1L, 254L)).decode(dis , null);
        // Each list element is decoded by an integer decoder bounded to -1..254, the same bounds
        // VisualBucket uses for its attribute lists.
        obj.variationAttributes = (List) item;
        /**
         * Check for null offersSummary field.
         */
        if(!dis.readBoolean()) {
            new OffersSummaryDefaultDecoder();
            obj.offersSummary = OffersSummaryDefaultDecoder.decode_2(dis , null);
        }
        /**
         * Check for null listPrice field.
         */
        if(!dis.readBoolean()) {
            item = DefaultDecoder.getStringInstance().decode(dis , null);
            obj.listPrice = (java.lang.String) item;
        }
        /**
         * Deserializing field imagesCount.
         */
        item = DefaultDecoder.getIntegerInstance(-2147483648L, 2147483647L).decode(dis , null);
        // imagesCount has no presence flag, so it is read unconditionally after the listPrice
        // branch. Skipping it would misalign the basicOffer flag that follows.
        obj.imagesCount = (java.lang.Integer) item;
        /**
         * Check for null basicOffer field.
         */
        if(!dis.readBoolean()) {
            new BasicOfferListingDefaultDecoder();
            obj.basicOffer = BasicOfferListingDefaultDecoder.decode_2(dis , null);
        }
        return obj;
    }
}
