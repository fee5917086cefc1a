/*
 * Reads a TradeInList: an array of items read by TradeInItemDefaultDecoder, the total price
 * string, an array of condition descriptions, optional error messages and the okay-to-submit
 * boolean.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.TradeInList;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/* Decoder for object type TradeInList */
public final class TradeInListDefaultDecoder implements Decoder {

    public Object decode(final DataInputStream in, final StreamedResponseListener listener) throws IOException {
        final TradeInList obj = new TradeInList();
        obj.setItems((Vector) DefaultDecoder.getArrayInstance(new TradeInItemDefaultDecoder()).decode(in, null));
        obj.setTotalPrice(DefaultDecoder.getStringInstance().decode(in, null));
        obj.setConditionDescByKey((Vector) DefaultDecoder.getArrayInstance(new TradeInConditionDescDefaultDecoder()).decode(in, null));
        // Error messages are read only when the flag is false; when it is true, the next boolean
        // read is okayToSubmit.
        if (!in.readBoolean()) {
            obj.setErrorMessages(DefaultDecoder.getArrayInstance(DefaultDecoder.getStringInstance()).decode(in, null));
        }
        obj.setOkayToSubmit(DefaultDecoder.getBooleanInstance().decode(in, null));
        return obj;
    }
}
