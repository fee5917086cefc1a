/*
 * Decodes an offer listings response by streaming it to the listener instead of building a result,
 * and it always returns null. The Prime one-click status is reported at path {0}. The listing
 * array is reported at path {1}, and each element is reported at path {1, index}. An empty path
 * closes the response. The callback is dereferenced directly, so a non-null listener is required.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.OfferListing;
import com.amazon.rio.j2me.client.services.mShop.PrimeOneClickStatus;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public final class OfferListingsResponseDefaultDecoder  implements Decoder<Object> {
    public final Object decode(final DataInputStream dis, final StreamedResponseListener callback)
        throws IOException
    {
        // Single-element array holding the index of the current top-level field. It is shared by
        // reference with PathUpdater2, so later increments are visible there.
        final int[] pathCursor = new int[1];
            final PrimeOneClickStatus fval1 = new PrimeOneClickStatusDefaultDecoder().decode_2(dis, null);
            callback.receivedObject(fval1, pathCursor);
        pathCursor[0]++;
        // Adapts the array decoder's events by prefixing each element's index with the field index
        // given at construction.
        final class PathUpdater2 implements StreamedResponseListener {
            PathUpdater2(final int path) {
                super();
                this.path = new int[] {path, -1};
            }

            public final void aboutToReceiveArrayOfSize(final int len, final int[] path)
            {
                // Reads the shared cursor when called. After the increment above it is 1, so array
                // size events are reported at path {1}.
                callback.aboutToReceiveArrayOfSize(len, pathCursor);
            }

            public final void receivedObject(final Object o, final int[] path)
            {
                // Events that carry an empty path are dropped. The same two-slot array is reused
                // for every element, so a listener that keeps it will see it change.
                if (path.length > 0) {
                    this.path[1] = path[0];
                    callback.receivedObject(o, this.path);
                }
            }

            private final int[] path;
        }
        final List<OfferListing> fval2 = (List) DefaultDecoder.getArrayInstance(new OfferListingDefaultDecoder()).decode(dis, new PathUpdater2(pathCursor[0]));
            callback.receivedObject(fval2, pathCursor);
        pathCursor[0]++;
        {
            // A null object with an empty path tells the listener that the whole response has been
            // delivered.
            callback.receivedObject(null, new int[0]);
        }
        return null;
    }
}
