package com.amazon.rio.j2me.client.codec;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Streamed decoder of Rio type Search_Results: field 0 the counts, 1 the results, 2 their images,
 * 3 the category results (optional), 4 the query descriptor (optional). Array elements reach the
 * listener with the path {field, index}; the end of the record with an empty path.
 */
public final class SearchResultsDefaultDecoder implements Decoder {

    public Object decode(final DataInputStream in, final StreamedResponseListener callback) throws IOException {
        final int[] fieldPath = {0};
        final class ArrayListener implements StreamedResponseListener {
            private final int[] path = {fieldPath[0], -1};

            public void aboutToReceiveArrayOfSize(final int size, final int[] ignored) {
                callback.aboutToReceiveArrayOfSize(size, fieldPath);
            }

            public void receivedObject(final Object data, final int[] index) {
                if (index.length > 0) {
                    path[1] = index[0];
                    callback.receivedObject(data, path);
                }
            }
        }
        callback.receivedObject(SearchResultsCountsDefaultDecoder.decode_2(in, null), fieldPath);
        fieldPath[0]++;
        callback.receivedObject(DefaultDecoder.getArrayInstance(new SearchResultDefaultDecoder()).decode(in, new ArrayListener()), fieldPath);
        fieldPath[0]++;
        callback.receivedObject(DefaultDecoder.getArrayInstance(DefaultDecoder.getOctetArrayInstance()).decode(in, new ArrayListener()), fieldPath);
        fieldPath[0]++;
        if (!in.readBoolean()) {
            callback.receivedObject(DefaultDecoder.getArrayInstance(new CategoryResultDefaultDecoder()).decode(in, new ArrayListener()), fieldPath);
        }
        fieldPath[0]++;
        if (!in.readBoolean()) {
            callback.receivedObject(new QueryDescriptorDefaultDecoder().decode(in, null), fieldPath);
        }
        callback.receivedObject(null, new int[0]);
        return null;
    }
}
