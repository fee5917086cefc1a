/*
 * Decodes a categorized-deals response in streaming form. It builds no result object; each decoded
 * value is pushed to the callback, tagged with a path of field indexes, and the method returns
 * null. fieldPath[0] advances after each field whether or not the field was present, so index 0 is
 * the category deals array and index 1 is the integer. A final receivedObject with null and an
 * empty path marks the end.
 */
package com.amazon.rio.j2me.client.codec;

import java.io.DataInputStream;
import java.io.IOException;

public class CategorizedDealsResponseDefaultDecoder implements Decoder {
  public Object decode(final DataInputStream in, StreamedResponseListener callback) throws IOException {
    Decoder decoder;
    Object obj;
    final int[] fieldPath = {0};

// Optional field: array of category deals
// check if it's null
    boolean isNull = in.readBoolean();

    if (!isNull) {
      decoder = DefaultDecoder.getArrayInstance(new com.amazon.rio.j2me.client.codec.CategoryDealsDefaultDecoder());

      final class ArrayResponseListener implements StreamedResponseListener {
        /**
         * The same path array is passed on every element call, with its second slot overwritten
         * each time.
         */
        private final int[] path = {fieldPath[0], -1};

        public void aboutToReceiveArrayOfSize(int size, int[] ignored) {
          // The size is reported under the array's field path, not the path the array decoder
          // supplies.
          callback.aboutToReceiveArrayOfSize(size, fieldPath);
        }

        public void receivedObject(Object obj, int[] arrayPath) {
          // Only forward objects that carry an array index
          if (arrayPath.length > 0) {
            // For example, the element at index 3 is reported with path {0, 3}.
            path[1] = arrayPath[0];
            callback.receivedObject(obj, path);
          }
        }
      }
      obj = decoder.decode(in, new ArrayResponseListener());
      // Once every element has been streamed, the whole array is delivered under path {0}.
      callback.receivedObject(obj, fieldPath);
    }
    fieldPath[0]++;

// Optional field: integer value
    isNull = in.readBoolean();

    if (!isNull) {
      decoder = DefaultDecoder.getIntegerInstance(Integer.MIN_VALUE, Integer.MAX_VALUE);
      // No listener is passed, because a single integer is not streamed.
      obj = decoder.decode(in, null);

      callback.receivedObject(obj, fieldPath);
    }
    fieldPath[0]++;
    callback.receivedObject(null, new int[0]);
    return null;
  }

}
