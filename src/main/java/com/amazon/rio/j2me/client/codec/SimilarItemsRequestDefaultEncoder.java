/*
 * Writes a SimilarItemsRequest: the asin string with no presence flag, then the count and the
 * dataset id. Each of these is a boolean that is true when the field is absent, with the value
 * following only when it is false.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.SimilarItemsRequest;

import java.io.DataOutputStream;
import java.io.IOException;

/* Encoder for object type SimilarItemsRequest: the asin, then the optional count and dataset id */
public final class SimilarItemsRequestDefaultEncoder implements Encoder {

    public void encode(final Object obj, final DataOutputStream out) throws IOException {
        final SimilarItemsRequest record = (SimilarItemsRequest) obj;
        DefaultEncoder.getStringInstance().encode(record.asin, out);
        out.writeBoolean(record.count == null);
        if (record.count != null) {
            // The count uses the full int range.
            DefaultEncoder.getIntegerInstance(Integer.MIN_VALUE, Integer.MAX_VALUE).encode(record.count, out);
        }
        out.writeBoolean(record.datasetId == null);
        if (record.datasetId != null) {
            DefaultEncoder.getStringInstance().encode(record.datasetId, out);
        }
    }
}
