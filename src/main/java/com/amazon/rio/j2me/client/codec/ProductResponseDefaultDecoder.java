/*
 * Decodes a product response as a stream of events instead of building an object. Each top-level
 * field is handed to the listener as soon as it is read, tagged with its field index in a
 * one-element path array. The index advances after every field, present or absent, so each
 * position keeps a stable number. Array fields are read through an inner listener that retags each
 * element with a two-element path. The method returns null, and a final event with an empty path
 * marks the end of the response.
 */
package com.amazon.rio.j2me.client.codec;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public final class ProductResponseDefaultDecoder implements Decoder<Object> {
    @Override
    public final Object decode(final DataInputStream in, final StreamedResponseListener listener) throws IOException {
        // One shared int array serves as the path for every top-level event, and its contents
        // change after each call. A listener that keeps the path must copy it.
        final int[] fieldNumber = new int[1];
        new PrimeOneClickStatusDefaultDecoder();
        listener.receivedObject(PrimeOneClickStatusDefaultDecoder.decode_2(in, null), fieldNumber);
        // The counter is bumped whether or not the field was present. For example, if the savings
        // flag reads true (absent), the basic offer listing still reports index 3: status is 0,
        // basic info 1, savings 2.
        fieldNumber[0] = fieldNumber[0] + 1;
        new BasicProductInfoDefaultDecoder();
        listener.receivedObject(BasicProductInfoDefaultDecoder.decode_2(in, null), fieldNumber);
        fieldNumber[0] = fieldNumber[0] + 1;
        // A true flag means the optional field is absent. Nothing more is read for it and no event
        // is sent.
        if (!in.readBoolean()) {
            new SavingsDefaultDecoder();
            listener.receivedObject(SavingsDefaultDecoder.decode_2(in, null), fieldNumber);
        }
        fieldNumber[0] = fieldNumber[0] + 1;
        if (!in.readBoolean()) {
            new BasicOfferListingDefaultDecoder();
            listener.receivedObject(BasicOfferListingDefaultDecoder.decode_2(in, null), fieldNumber);
        }
        fieldNumber[0] = fieldNumber[0] + 1;
        if (!in.readBoolean()) {
            new PrimeOneClickShippingOffersDefaultDecoder();
            listener.receivedObject(PrimeOneClickShippingOffersDefaultDecoder.decode_2(in, null), fieldNumber);
        }
        fieldNumber[0] = fieldNumber[0] + 1;
        new ExtraProductInfoDefaultDecoder();
        listener.receivedObject(ExtraProductInfoDefaultDecoder.decode_2(in, null), fieldNumber);
        fieldNumber[0] = fieldNumber[0] + 1;
        if (!in.readBoolean()) {
            new ExtraOfferListingDefaultDecoder();
            listener.receivedObject(ExtraOfferListingDefaultDecoder.decode_2(in, null), fieldNumber);
        }
        fieldNumber[0] = fieldNumber[0] + 1;
        // The octet array at index 7 has no presence flag, so it is always read and reported.
        listener.receivedObject(DefaultDecoder.getOctetArrayInstance().decode(in, null), fieldNumber);
        fieldNumber[0] = fieldNumber[0] + 1;
        // Reports array elements to the outer listener under the current field's path
        class ElementListener implements StreamedResponseListener {
            /**
             * The field index is copied from fieldNumber when each ElementListener is constructed,
             * so each instance stays bound to the field being read at that moment. Slot 1 is
             * overwritten for every element event.
             */
            private final int[] path = {fieldNumber[0], -1};

            ElementListener() {
            }

            @Override
            public final void aboutToReceiveArrayOfSize(int numElements, int[] nestedPath) {
                // The size announcement is forwarded with the shared one-element field path, not
                // the two-element element path.
                listener.aboutToReceiveArrayOfSize(numElements, fieldNumber);
            }

            @Override
            public final void receivedObject(Object item, int[] nestedPath) {
                // Events with an empty nested path are dropped. For the others, the first nested
                // entry fills slot 1. For example, nested path {2} while bound to field 9 reaches
                // the outer listener as {9, 2}.
                if (nestedPath.length > 0) {
                    this.path[1] = nestedPath[0];
                    listener.receivedObject(item, this.path);
                }
            }
        }
        // Only this first array (index 8) and the web-link array (index 12) are optional. The
        // dimension, variation and visual-bucket arrays are read with no flag. After its elements
        // are streamed, each whole list is also reported once under the field path.
        if (!in.readBoolean()) {
            listener.receivedObject((List) DefaultDecoder.getArrayInstance(new MultiImageDefaultDecoder()).decode(in, new ElementListener()), fieldNumber);
        }
        fieldNumber[0] = fieldNumber[0] + 1;
        listener.receivedObject((List) DefaultDecoder.getArrayInstance(new DimensionDefaultDecoder()).decode(in, new ElementListener()), fieldNumber);
        fieldNumber[0] = fieldNumber[0] + 1;
        listener.receivedObject((List) DefaultDecoder.getArrayInstance(new VariationProductInfoDefaultDecoder()).decode(in, new ElementListener()), fieldNumber);
        fieldNumber[0] = fieldNumber[0] + 1;
        listener.receivedObject((List) DefaultDecoder.getArrayInstance(new VisualBucketDefaultDecoder()).decode(in, new ElementListener()), fieldNumber);
        fieldNumber[0] = fieldNumber[0] + 1;
        if (!in.readBoolean()) {
            listener.receivedObject((List) DefaultDecoder.getArrayInstance(new WebLinkDefaultDecoder()).decode(in, new ElementListener()), fieldNumber);
        }
        fieldNumber[0] = fieldNumber[0] + 1;
        if (!in.readBoolean()) {
            new WebLinkDefaultDecoder();
            listener.receivedObject(WebLinkDefaultDecoder.decode_2(in, null), fieldNumber);
        }
        fieldNumber[0] = fieldNumber[0] + 1;
        if (!in.readBoolean()) {
            listener.receivedObject(DefaultDecoder.getStringInstance().decode(in, null), fieldNumber);
        }
        fieldNumber[0] = fieldNumber[0] + 1;
        // A null object with an empty path tells the listener the whole response has been
        // consumed.
        listener.receivedObject(null, new int[0]);
        return null;
    }
}
