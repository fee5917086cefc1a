/*
 * Writes a TradeInListAdditionRequest as the asin string, an optional quantity and the condition
 * id string, reading each through the request's getters.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.TradeInListAdditionRequest;

import java.io.DataOutputStream;
import java.io.IOException;

/* Encoder for object type TradeInListAdditionRequest: the asin, the optional quantity, the condition */
public final class TradeInListAdditionRequestDefaultEncoder implements Encoder {

    public void encode(final Object obj, final DataOutputStream out) throws IOException {
        final TradeInListAdditionRequest record = (TradeInListAdditionRequest) obj;
        DefaultEncoder.getStringInstance().encode(record.getAsin(), out);
        // The flag is true when the quantity is null; otherwise the quantity follows, encoded with
        // a lower bound of 0.
        out.writeBoolean(record.getQuantity() == null);
        if (record.getQuantity() != null) {
            DefaultEncoder.getIntegerInstance(0, Integer.MAX_VALUE).encode(record.getQuantity(), out);
        }
        DefaultEncoder.getStringInstance().encode(record.getConditionId(), out);
    }
}
