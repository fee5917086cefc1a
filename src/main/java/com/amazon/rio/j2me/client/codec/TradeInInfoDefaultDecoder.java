/*
 * Reads a TradeInInfo: the display price string, then the basic product read inline through the
 * static decode_2, then an array of offers, each read by TradeInOfferDefaultDecoder. None of the
 * three has a presence flag.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.TradeInInfo;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/* Decoder for object type TradeInInfo */
public final class TradeInInfoDefaultDecoder implements Decoder {

    public Object decode(final DataInputStream in, final StreamedResponseListener listener) throws IOException {
        final TradeInInfo obj = new TradeInInfo();
        obj.setDisplayPrice(DefaultDecoder.getStringInstance().decode(in, null));
        obj.setBasicProduct(BasicProductInfoDefaultDecoder.decode_2(in, null));
        obj.setOffers((Vector) DefaultDecoder.getArrayInstance(new TradeInOfferDefaultDecoder()).decode(in, null));
        return obj;
    }
}
