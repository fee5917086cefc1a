/*
 * Writes a TradeInListModifyRequest as one array whose elements are written by an inline element
 * encoder.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.TradeInListModifyRequest;
import com.amazon.rio.j2me.client.services.mShop.TradeInListUpdateItem;

import java.io.DataOutputStream;
import java.io.IOException;

/* Encoder for object type TradeInListModifyRequest: the updated items, each asin, quantity, condition */
public final class TradeInListModifyRequestDefaultEncoder implements Encoder {

    public void encode(final Object obj, final DataOutputStream out) throws IOException {
        final TradeInListModifyRequest record = (TradeInListModifyRequest) obj;
        // The array encoder hands each element of getList to this encoder. Each item writes its
        // asin, a quantity bounded below by 0 and its condition id, none of them behind a presence
        // flag, unlike the quantity in the addition request.
        DefaultEncoder.getArrayInstance(new Encoder<TradeInListUpdateItem>() {
            public void encode(final TradeInListUpdateItem item, final DataOutputStream dos) throws IOException {
                DefaultEncoder.getStringInstance().encode(item.getAsin(), dos);
                DefaultEncoder.getIntegerInstance(0, Integer.MAX_VALUE).encode(item.getQuantity(), dos);
                DefaultEncoder.getStringInstance().encode(item.getConditionId(), dos);
            }
        }).encode(record.getList(), out);
    }
}
