/*
 * Writes an OfferListingsRequest in the field order the matching decoder expects: asin, page, size
 * and condition type always, then sort and product group id, each behind a presence flag. The
 * static encode does the work, and the instance method casts and delegates to it for the Encoder
 * interface.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.OfferListingsRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public final class OfferListingsRequestDefaultEncoder  implements Encoder {
    public final void encode(final Object object, final DataOutputStream dos)
        throws IOException
    {
        encode((OfferListingsRequest) object, dos);
    }

    public static final void encode(final OfferListingsRequest input, final DataOutputStream dos)
        throws IOException
    {
        DefaultEncoder.getStringInstance().encode(input.asin, dos);
        // Page and size use the full 32-bit signed range, so any int is accepted.
        DefaultEncoder.getIntegerInstance(-2147483648L, 2147483647L).encode(new Integer(input.page), dos);
        DefaultEncoder.getIntegerInstance(-2147483648L, 2147483647L).encode(new Integer(input.size), dos);
        DefaultEncoder.getStringInstance().encode(input.conditionType, dos);
        // A true flag means null and nothing follows it; false is followed by the string. With
        // sort null and productGroupId "x", the tail is true, false, "x".
        final boolean nullSort = input.sort == null;
        dos.writeBoolean(nullSort);
        if (!nullSort) {
            DefaultEncoder.getStringInstance().encode(input.sort, dos);
        }
        final boolean nullProductGroupId = input.productGroupId == null;
        dos.writeBoolean(nullProductGroupId);
        if (!nullProductGroupId) {
            DefaultEncoder.getStringInstance().encode(input.productGroupId, dos);
        }
    }
}
