/*
 * Reads a TradeInConditionDesc as two required strings, the key first and then the description,
 * and stores them through the setters.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.TradeInConditionDesc;

import java.io.DataInputStream;
import java.io.IOException;

/* Decoder for object type TradeInConditionDesc: the key, then its description */
public final class TradeInConditionDescDefaultDecoder implements Decoder {

    public Object decode(final DataInputStream in, final StreamedResponseListener listener) throws IOException {
        final TradeInConditionDesc obj = new TradeInConditionDesc();
        obj.setConditionDescriptionKey(DefaultDecoder.getStringInstance().decode(in, null));
        obj.setConditionDescription(DefaultDecoder.getStringInstance().decode(in, null));
        return obj;
    }
}
