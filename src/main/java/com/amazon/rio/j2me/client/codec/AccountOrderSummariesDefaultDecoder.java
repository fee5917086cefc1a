package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.AccountOrderSummaries;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Decoder for 'AccountOrderSummaries' type.
 */
public final class AccountOrderSummariesDefaultDecoder implements Decoder {
    /**
     * Deserializes an object from <I>dis</I>.
     * @param dis The <CODE>DataInputStream</CODE> object to read from.
     * @return The deserialized object
     * @throws IOException if an error occurs while reading the stream
     */
    public final Object decode (DataInputStream dis, StreamedResponseListener callback) throws IOException {
        final AccountOrderSummaries obj = new AccountOrderSummaries();

        // Both arrays are read with no presence flag, so the stream must always carry them,
        // periods before summaries. Element decoders get a null listener, so no per-element
        // callbacks occur.
        obj.accountOrderPeriod = (Vector)DefaultDecoder.getArrayInstance(new AccountOrderPeriodDefaultDecoder()).decode(dis, null);

        obj.accountOrderSummary = (Vector)DefaultDecoder.getArrayInstance(new AccountOrderSummaryDefaultDecoder()).decode(dis, null);

        return obj;
    }
}
