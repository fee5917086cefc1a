/*
 * Streams a recommended-items response to the listener field by field instead of building an
 * object, and returns null. currentFieldPath holds the index of the field being delivered: it
 * starts at 0 and is incremented after each field, even an absent one, so indices 0 to 4 match
 * positions in the stream. Array fields are forwarded element by element through wrapping
 * listeners. The final receivedObject(null, empty path) call marks the end of the response.
 */
package com.amazon.rio.j2me.client.codec;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public final class RecommendedItemsResponseDefaultDecoder implements Decoder<Object> {
    public final Object decode(DataInputStream dataInputStream, StreamedResponseListener response) throws IOException {
        // A one-element array is used so the anonymous listeners can share the field index while
        // the local itself stays final.
        final int[] currentFieldPath = {0};
        if (!dataInputStream.readBoolean()) {
            // Field 0 is an optional int; when its flag is true, the listener receives nothing for
            // index 0.
            response.receivedObject((Integer) DefaultDecoder.getIntegerInstance(-2147483648L, 2147483647L).decode(dataInputStream, null), currentFieldPath);
        }
        currentFieldPath[0] = currentFieldPath[0] + 1;
        // After the elements have streamed through the wrapper, the decoded list as a whole is
        // also delivered, at path {1}.
        response.receivedObject((List) DefaultDecoder.getArrayInstance(new SearchResultDefaultDecoder()).decode(dataInputStream, new StreamedResponseListener() {
            // path is {field index, element index}; the element slot starts at -1 and is
            // overwritten for each element, so the same array instance is passed every time, e.g.
            // the third search result arrives as {1, 2}.
            private final int[] path = {currentFieldPath[0], -1};

            // The array size is reported against the shared outer path, e.g. {1} for the search
            // results.
            public final void aboutToReceiveArrayOfSize(int n, int[] arrayFieldPath) {
                response.aboutToReceiveArrayOfSize(n, currentFieldPath);
            }

            public final void receivedObject(Object obj, int[] arrayFieldPath) {
                // Callbacks with an empty element path are not forwarded, so only callbacks that
                // carry an element index reach the outer listener.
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
        // Field 3, the category-result array, has a presence flag, unlike the arrays in fields 1
        // and 2.
        if (!dataInputStream.readBoolean()) {
            response.receivedObject((List) DefaultDecoder.getArrayInstance(new CategoryResultDefaultDecoder()).decode(dataInputStream, new StreamedResponseListener() {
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
        }
        currentFieldPath[0] = currentFieldPath[0] + 1;
        if (!dataInputStream.readBoolean()) {
            response.receivedObject((String) DefaultDecoder.getStringInstance().decode(dataInputStream, null), currentFieldPath);
        }
        currentFieldPath[0] = currentFieldPath[0] + 1;
        // The empty path tells the listener the response is complete; the method returns null
        // because all data went through the listener.
        response.receivedObject(null, new int[0]);
        return null;
    }
}
