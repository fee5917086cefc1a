/*
 * Reads a TradeInOrderResponse: the trade-in list, optional order options, arrays of shippers,
 * addresses and return options, then optional error strings. The options are read inline as three
 * optional strings in the order TradeInOrderOptionsDefaultEncoder writes them, so the two must
 * change together.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.TradeInList;
import com.amazon.rio.j2me.client.services.mShop.TradeInOrderOptions;
import com.amazon.rio.j2me.client.services.mShop.TradeInOrderResponse;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/* Decoder for object type TradeInOrderResponse */
public final class TradeInOrderResponseDefaultDecoder implements Decoder {

    public Object decode(final DataInputStream in, final StreamedResponseListener listener) throws IOException {
        final TradeInOrderResponse obj = new TradeInOrderResponse();
        obj.setList((TradeInList) new TradeInListDefaultDecoder().decode(in, null));
        // This flag covers the whole options block, and each id inside has its own flag, so absent
        // options take one boolean and present options at least three more.
        if (!in.readBoolean()) {
            final TradeInOrderOptions options = new TradeInOrderOptions();
            options.setSelectedShipperId(decodeOptionalString(in));
            options.setSelectedAddressId(decodeOptionalString(in));
            options.setSelectedReturnOptionId(decodeOptionalString(in));
            obj.setOrderOptions(options);
        }
        obj.setShippers((Vector) DefaultDecoder.getArrayInstance(new TradeInShipperDefaultDecoder()).decode(in, null));
        obj.setAddresses((Vector) DefaultDecoder.getArrayInstance(new AddressDefaultDecoder()).decode(in, null));
        obj.setReturnOptions((Vector) DefaultDecoder.getArrayInstance(new TradeInReturnOptionDefaultDecoder()).decode(in, null));
        if (!in.readBoolean()) {
            obj.setErrors(DefaultDecoder.getArrayInstance(DefaultDecoder.getStringInstance()).decode(in, null));
        }
        return obj;
    }

    private static String decodeOptionalString(final DataInputStream in) throws IOException {
        // True means the id is absent: null is returned and nothing more is read.
        return in.readBoolean() ? null : DefaultDecoder.getStringInstance().decode(in, null);
    }
}
