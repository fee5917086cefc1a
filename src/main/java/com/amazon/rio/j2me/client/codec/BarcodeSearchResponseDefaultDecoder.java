/*
 * Decodes a barcode search response by passing each field to the streaming listener as it is read,
 * instead of building a record, and then returns null. A shared one-element array holds the
 * current field index. It advances after every field, present or not, so the indices stay fixed: 0
 * search result, 1 octet array, 2 boolean, 3 string, 4 query descriptor, 5 result counts, 6 result
 * array, 7 array of octet arrays. Absent optional fields are simply not reported. Because the
 * callback is always called, it must not be null.
 */
package com.amazon.rio.j2me.client.codec;

import java.io.DataInputStream;
import java.io.IOException;

public class BarcodeSearchResponseDefaultDecoder implements Decoder {

    public Object decode(DataInputStream stream, final StreamedResponseListener callback) throws IOException {
        final int[] fieldPath = new int[1];
        boolean isAbsent;
        Decoder fieldDecoder;
        Object fieldValue;
        isAbsent = stream.readBoolean();
        if (!isAbsent) {
            fieldDecoder = new SearchResultDefaultDecoder();
            fieldValue = fieldDecoder.decode(stream, null);
            callback.receivedObject(fieldValue, fieldPath);
        }
        fieldPath[0]++;
        isAbsent = stream.readBoolean();
        if (!isAbsent) {
            fieldDecoder = DefaultDecoder.getOctetArrayInstance();
            fieldValue = fieldDecoder.decode(stream, null);
            callback.receivedObject(fieldValue, fieldPath);
        }
        fieldPath[0]++;
        fieldDecoder = DefaultDecoder.getBooleanInstance();
        fieldValue = fieldDecoder.decode(stream, null);
        callback.receivedObject(fieldValue, fieldPath);
        fieldPath[0]++;
        isAbsent = stream.readBoolean();
        if (!isAbsent) {
            Decoder decoder = DefaultDecoder.getStringInstance();
            fieldValue = decoder.decode(stream, null);
            callback.receivedObject(fieldValue, fieldPath);
        }
        fieldPath[0]++;
        isAbsent = stream.readBoolean();
        if (!isAbsent) {
            Decoder decoder = new QueryDescriptorDefaultDecoder();
            fieldValue = decoder.decode(stream, null);
            callback.receivedObject(fieldValue, fieldPath);
        }
        fieldPath[0]++;
        Decoder decoder = new SearchResultsCountsDefaultDecoder();
        fieldValue = decoder.decode(stream, null);
        callback.receivedObject(fieldValue, fieldPath);
        fieldPath[0]++;

        Decoder nextDecoder = DefaultDecoder.getArrayInstance(new SearchResultDefaultDecoder());
        final class ArrayResponseListener implements StreamedResponseListener {
            /**
             * Captures the field index at construction, which gives {6, -1} for the result array
             * and {7, -1} for the array of octet arrays; the second slot is filled in for each
             * element.
             */
            private final int path[] = new int[]{fieldPath[0], -1};

            public void aboutToReceiveArrayOfSize(int size, int path[]) {
                // The size is reported with the live one-entry field path, not the two-entry
                // element path.
                callback.aboutToReceiveArrayOfSize(size, fieldPath);
            }

            public void receivedObject(Object object, int path[]) {
                // reports each element under this field's path, with the element index appended
                if (path.length > 0) {
                    this.path[1] = path[0];
                    // The same array is overwritten for every element, so a callback that keeps
                    // the path must copy it.
                    callback.receivedObject(object, this.path);
                }
            }
        };
        fieldValue = nextDecoder.decode(stream, new ArrayResponseListener());
        // After its elements, the whole array is reported once more under the plain field index.
        callback.receivedObject(fieldValue, fieldPath);

        fieldPath[0]++;
        nextDecoder = DefaultDecoder.getArrayInstance(DefaultDecoder.getOctetArrayInstance());
        fieldValue = nextDecoder.decode(stream, new ArrayResponseListener());
        callback.receivedObject(fieldValue, fieldPath);
        fieldPath[0]++;

        // An empty path marks the end of the response.
        callback.receivedObject(null, new int[0]);
        return null;
    }

}
