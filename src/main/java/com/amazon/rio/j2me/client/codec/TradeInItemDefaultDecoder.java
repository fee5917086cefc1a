/*
 * Reads a TradeInItem in stream order: quantity and maximum quantity with a lower bound of 0, the
 * selected condition id, the price, an optional date added, the basic product, the offers array
 * and optional error messages.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.TradeInItem;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/* Decoder for object type TradeInItem */
public final class TradeInItemDefaultDecoder implements Decoder {

    public Object decode(final DataInputStream in, final StreamedResponseListener listener) throws IOException {
        final TradeInItem obj = new TradeInItem();
        obj.setQuantity(DefaultDecoder.getIntegerInstance(0, Integer.MAX_VALUE).decode(in, null));
        obj.setMaxQuantity(DefaultDecoder.getIntegerInstance(0, Integer.MAX_VALUE).decode(in, null));
        obj.setSelectedConditionId(DefaultDecoder.getStringInstance().decode(in, null));
        obj.setPrice(DefaultDecoder.getStringInstance().decode(in, null));
        // A false flag means a date follows; on true the setter is never called, so the item keeps
        // whatever value it was built with.
        if (!in.readBoolean()) {
            obj.setDateAdded(DefaultDecoder.getIntegerInstance(Integer.MIN_VALUE, Integer.MAX_VALUE).decode(in, null));
        }
        obj.setBasicProduct(BasicProductInfoDefaultDecoder.decode_2(in, null));
        obj.setOffers((Vector) DefaultDecoder.getArrayInstance(new TradeInOfferDefaultDecoder()).decode(in, null));
        if (!in.readBoolean()) {
            obj.setErrorMessages(DefaultDecoder.getArrayInstance(DefaultDecoder.getStringInstance()).decode(in, null));
        }
        return obj;
    }
}
