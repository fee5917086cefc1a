/*
 * Decodes a list-items response as a stream, reporting each field to the callback under a
 * one-element index path rather than returning an object. Order is a list record, an integer, an
 * optional array of list items, an optional enum and an optional array of octet arrays; both
 * arrays stream their elements through ArrayListener under {field, element} paths.
 */
package com.amazon.rio.j2me.client.codec;

import java.io.DataInputStream;
import java.io.IOException;

public final class GetListItemsResponseDefaultDecoder implements Decoder<Object> {
    public final Object decode(final DataInputStream in, final StreamedResponseListener callback) throws IOException {
        final int[] fieldPath = new int[1];
        // The list record is read through its static decode_2 and is always present.
        Object data = ListListDefaultDecoder.decode_2(in, null);
        callback.receivedObject(data, fieldPath);

        fieldPath[0]++;
        data = DefaultDecoder.getIntegerInstance(-2147483648l, 2147483647l).decode(in, null);
        callback.receivedObject(data, fieldPath);

        fieldPath[0]++;
        // Each instance captures the field index current at its creation
        final class ArrayListener implements StreamedResponseListener {
            private final int[] path = { fieldPath[0], -1 };

            public final void aboutToReceiveArrayOfSize(final int size, final int[] ignored) {
                // Forwards the size under fieldPath, which is read at call time and so names the
                // field being decoded.
                callback.aboutToReceiveArrayOfSize(size, fieldPath);
            }

            public final void receivedObject(final Object data, final int[] index) {
                if (index.length > 0) {
                    path[1] = index[0];

                    callback.receivedObject(data, path);
                }
            }
        }

        if (in.readBoolean() == false) {
            data = DefaultDecoder.getArrayInstance(new ListItemDefaultDecoder()).decode(in, new ArrayListener());
            callback.receivedObject(data, fieldPath);
        }

        fieldPath[0]++;
        if (in.readBoolean() == false) {
            data = DefaultDecoder.getEnumInstance(2).decode(in, null);
            callback.receivedObject(data, fieldPath);
        }

        fieldPath[0]++;
        if (in.readBoolean() == false) {
            data = DefaultDecoder.getArrayInstance(DefaultDecoder.getOctetArrayInstance()).decode(in, new ArrayListener());
            callback.receivedObject(data, fieldPath);
        }

        fieldPath[0]++;
        // An empty path marks the end; null is returned because all data went to the callback.
        callback.receivedObject(null, new int[0]);

        return null;
    }
}
