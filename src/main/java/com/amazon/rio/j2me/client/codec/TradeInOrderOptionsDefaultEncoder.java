/*
 * Writes a TradeInOrderOptions as three optional strings in the order shipper id, address id,
 * return option id; TradeInOrderResponseDefaultDecoder reads the same three in that order.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.TradeInOrderOptions;

import java.io.DataOutputStream;
import java.io.IOException;

/* Encoder for object type TradeInOrderOptions: three optional ids */
public final class TradeInOrderOptionsDefaultEncoder implements Encoder {

    public void encode(final Object obj, final DataOutputStream out) throws IOException {
        final TradeInOrderOptions record = (TradeInOrderOptions) obj;
        encodeOptional(record.getSelectedShipperId(), out);
        encodeOptional(record.getSelectedAddressId(), out);
        encodeOptional(record.getSelectedReturnOptionId(), out);
    }

    /**
     * Writes true for null and stops, or false followed by the string.
     */
    private static void encodeOptional(final String value, final DataOutputStream out) throws IOException {
        out.writeBoolean(value == null);
        if (value != null) {
            DefaultEncoder.getStringInstance().encode(value, out);
        }
    }
}
