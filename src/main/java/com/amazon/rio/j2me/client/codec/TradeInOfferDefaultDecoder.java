/*
 * Reads a TradeInOffer as three required strings (condition id, condition UI string and price),
 * then an optional condition description key.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.TradeInOffer;

import java.io.DataInputStream;
import java.io.IOException;

/* Decoder for object type TradeInOffer */
public final class TradeInOfferDefaultDecoder implements Decoder {

    public Object decode(final DataInputStream in, final StreamedResponseListener listener) throws IOException {
        final TradeInOffer obj = new TradeInOffer();
        obj.setConditionId(DefaultDecoder.getStringInstance().decode(in, null));
        obj.setConditionUiString(DefaultDecoder.getStringInstance().decode(in, null));
        obj.setPrice(DefaultDecoder.getStringInstance().decode(in, null));
        // A true flag means no key follows and the setter is skipped, so the next record starts
        // right after the flag.
        if (!in.readBoolean()) {
            obj.setConditionDescriptionKey(DefaultDecoder.getStringInstance().decode(in, null));
        }
        return obj;
    }
}
