/*
 * Decodes a delivery-location search response as a stream, passing each field to the callback
 * under a one-element index path instead of building a result object. Fields come in fixed order:
 * an optional integer, an optional string, an enum, then an array of addresses whose elements are
 * reported under a two-level path.
 */
package com.amazon.rio.j2me.client.codec;

import java.io.DataInputStream;
import java.io.IOException;

public final class DeliveryLocationsSearchResponseDefaultDecoder implements Decoder<Object> {
    public final Object decode(final DataInputStream in, final StreamedResponseListener callback) throws IOException {
        // Shared counter naming the current field; it advances even past an absent optional field,
        // so indices match positions in the wire layout.
        final int[] fieldPath = new int[1];
        Object data = null;
        if (in.readBoolean() == false) {
            data = DefaultDecoder.getIntegerInstance(-2147483648l, 2147483647l).decode(in, null);
            callback.receivedObject(data, fieldPath);
        }

        fieldPath[0]++;
        if (in.readBoolean() == false) {
            data = DefaultDecoder.getStringInstance().decode(in, null);
            callback.receivedObject(data, fieldPath);
        }

        fieldPath[0]++;
        data = DefaultDecoder.getEnumInstance(2).decode(in, null);
        callback.receivedObject(data, fieldPath);

        fieldPath[0]++;
        final StreamedResponseListener listener = new StreamedResponseListener() {
            // Holds {3, -1} when built, since fieldPath[0] is 3 by then; slot 1 is overwritten
            // with each element's index.
            private final int[] path = { fieldPath[0], -1 };

            public final void aboutToReceiveArrayOfSize(final int size, final int[] ignored) {
                callback.aboutToReceiveArrayOfSize(size, fieldPath);
            }

            public final void receivedObject(final Object data, final int[] index) {
                if (index.length > 0) {
                    path[1] = index[0];

                    callback.receivedObject(data, path);
                }
            }
        };

        data = DefaultDecoder.getArrayInstance(new AddressDefaultDecoder()).decode(in, listener);
        callback.receivedObject(data, fieldPath);

        fieldPath[0]++;
        // An empty path after the last field marks the end of the response; the method returns
        // null because all data went to the callback.
        callback.receivedObject(null, new int[0]);

        return null;
    }
}
