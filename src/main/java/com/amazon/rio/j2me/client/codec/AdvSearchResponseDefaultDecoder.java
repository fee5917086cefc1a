/*
 * Decodes an advanced search response by streaming its three optional fields to the callback
 * rather than returning them. Each present field is reported with a one-element path holding its
 * index, array elements are reported with a two-element path as they arrive, and a final null with
 * an empty path marks the end.
 */
package com.amazon.rio.j2me.client.codec;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Decoder for 'advSearchResponse' type.
 */
public final class AdvSearchResponseDefaultDecoder implements Decoder {
    public final Object decode (DataInputStream dis, final StreamedResponseListener callback) throws IOException {
        final int[] fieldPath = new int[1];

        // Forwards array element callbacks, appending the element index to the current field path.
        class ArrayResponseListener implements StreamedResponseListener {
            /**
             * path[0] copies the current field index when the listener is built, so each array
             * field needs a fresh listener; element 4 of field 2 is reported as {2, 4}.
             */
            private final int[] path = new int[] {fieldPath[0], -1};

            public final void aboutToReceiveArrayOfSize(int size, int[] path) {
                callback.aboutToReceiveArrayOfSize(size, fieldPath);
            }
            public final void receivedObject(Object object, int[] path) {
                if (path.length > 0) {
                    this.path[1] = path[0];

                    callback.receivedObject(object, this.path);
                }
            }
        }

        if (!dis.readBoolean()) {
            Object field = DefaultDecoder.getArrayInstance(new HyperTextDefaultDecoder()).decode(dis, new ArrayResponseListener());
            callback.receivedObject(field, fieldPath);
        }

        // The index advances even when the field is absent, so each field keeps its fixed index of
        // 0, 1 or 2.
        fieldPath[0]++;

        if (!dis.readBoolean()) {
            Object field = new AdvSearchResultsDefaultDecoder().decode(dis, null);
            callback.receivedObject(field, fieldPath);
        }

        fieldPath[0]++;

        if (!dis.readBoolean()) {
            Object field = DefaultDecoder.getArrayInstance(new AdvSearchResultsDefaultDecoder()).decode(dis, new ArrayResponseListener());
            callback.receivedObject(field, fieldPath);
        }

        fieldPath[0]++;

        // A null callback throws NullPointerException at the latest here; the method itself always
        // returns null.
        callback.receivedObject(null, new int[0]);
        return null;
    }
}
