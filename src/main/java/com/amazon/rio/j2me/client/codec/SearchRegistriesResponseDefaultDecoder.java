/*
 * Streams a search-registries response to the listener: a boolean at path {0}, an int at {1}, a
 * person-result array at {2} and an octet-array list at {3}, then receivedObject(null, empty path)
 * as the end marker; the method returns null. None of these four fields has a presence flag, so
 * each is read unconditionally. Array elements reach the listener through wrappers that add the
 * element index as a second path entry.
 */
package com.amazon.rio.j2me.client.codec;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public final class SearchRegistriesResponseDefaultDecoder implements Decoder<Object> {
    public final Object decode(DataInputStream dataInputStream, StreamedResponseListener response) throws IOException {
        final int[] currentFieldPath = {0};
        response.receivedObject((Boolean) DefaultDecoder.getBooleanInstance().decode(dataInputStream, null), currentFieldPath);
        currentFieldPath[0] = currentFieldPath[0] + 1;
        response.receivedObject((Integer) DefaultDecoder.getIntegerInstance(-2147483648L, 2147483647L).decode(dataInputStream, null), currentFieldPath);
        currentFieldPath[0] = currentFieldPath[0] + 1;
        response.receivedObject((List) DefaultDecoder.getArrayInstance(new PersonResultDefaultDecoder()).decode(dataInputStream, new StreamedResponseListener() {
            // Captures the field index at creation, e.g. {2, -1}; each element callback overwrites
            // slot 1, so the fifth person result is reported as {2, 4} in this reused array.
            private final int[] path = {currentFieldPath[0], -1};

            public final void aboutToReceiveArrayOfSize(int n, int[] arrayFieldPath) {
                // The size is reported against the shared outer path, {2} at this point.
                response.aboutToReceiveArrayOfSize(n, currentFieldPath);
            }

            public final void receivedObject(Object obj, int[] arrayFieldPath) {
                // Element callbacks that arrive with an empty path are dropped.
                if (arrayFieldPath.length > 0) {
                    this.path[1] = arrayFieldPath[0];
                    response.receivedObject(obj, this.path);
                }
            }
        }), currentFieldPath);
        currentFieldPath[0] = currentFieldPath[0] + 1;
        response.receivedObject((List) DefaultDecoder.getArrayInstance(DefaultDecoder.getOctetArrayInstance()).decode(dataInputStream, new StreamedResponseListener() {
            private final int[] path = {currentFieldPath[0], -1};

            public final void aboutToReceiveArrayOfSize(int n, int[] arrayFieldPath) {
                response.aboutToReceiveArrayOfSize(n, currentFieldPath);
            }

            public final void receivedObject(Object obj, int[] arrayFieldPath) {
                if (arrayFieldPath.length > 0) {
                    this.path[1] = arrayFieldPath[0];
                    response.receivedObject(obj, this.path);
                }
            }
        }), currentFieldPath);
        currentFieldPath[0] = currentFieldPath[0] + 1;
        response.receivedObject(null, new int[0]);
        return null;
    }
}
