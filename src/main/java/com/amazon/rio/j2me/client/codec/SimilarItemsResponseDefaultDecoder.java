/*
 * Decodes a similar-items response either into a SimilarItemsResponse or, when a listener is
 * supplied, as a series of events. Fields are read as total count, a list of search results, then
 * dataset info, and after each one the listener gets the value under a one-element path holding
 * the field index 0, 1 or 2. Array elements are reported under a two-element path, and a final
 * event with an empty path marks the end.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.KeyValuePair;
import com.amazon.rio.j2me.client.services.mShop.SimilarItemsResponse;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public final class SimilarItemsResponseDefaultDecoder implements Decoder<SimilarItemsResponse> {

    public final SimilarItemsResponse decode(DataInputStream src, StreamedResponseListener callback) throws
                               IOException {
        // In streaming mode the fields are handed to the callback instead of being collected
        final SimilarItemsResponse nrez = callback == null ? new SimilarItemsResponse() : null;

        // Kept in an array so the anonymous listener below can see the current field index; it is
        // incremented after each field.
        final int[] __idx = new int[]{0};
        Integer val0 = (Integer)DefaultDecoder.getIntegerInstance(Integer.MIN_VALUE, Integer.MAX_VALUE).decode(src, null);
        if (nrez != null) {
            nrez.totalCount = val0;
        }
        if (callback != null) {
            callback.receivedObject(val0, __idx);
        }
        __idx[0]++;
        // Forwards each array element to the callback under the path {field index, element index}
        List val1 = (List)DefaultDecoder.getArrayInstance((new SearchResultDefaultDecoder())).decode(src, callback == null ? null : new StreamedResponseListener() {
            // Captured when the listener is built, so the first slot is 1, the items field; the
            // same array is mutated and handed on for every element, so a listener that keeps a
            // path must copy it.
            private final int[] __private_idx = new int[]{__idx[0], -1};

            public void aboutToReceiveArrayOfSize(int size, int[] idx) {
                callback.aboutToReceiveArrayOfSize(size, __idx);
            }
            public void receivedObject(Object o, int[] idx) {
                if (idx.length > 0) {
                    __private_idx[1] = idx[0];
                    callback.receivedObject(o, __private_idx);
                }
            }
        });
        if (nrez != null) {
            nrez.items = val1;
        }
        if (callback != null) {
            callback.receivedObject(val1, __idx);
        }
        __idx[0]++;
        new KeyValuePairDefaultDecoder();
        KeyValuePair val2 = KeyValuePairDefaultDecoder.decode_2(src, null);
        if (nrez != null) {
            nrez.datasetInfo = val2;
        }
        if (callback != null) {
            callback.receivedObject(val2, __idx);
        }
        __idx[0]++;
        if (callback != null) {
            // In streaming mode nrez was never created, so this end event and the return value
            // carry null.
            callback.receivedObject(nrez, new int[0]);
        }
        return nrez;
    }


}
