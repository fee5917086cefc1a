/*
 * Writes a GetListListsRequest as a required regType string followed by an optional subtype.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.GetListListsRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public final class GetListListsRequestDefaultEncoder implements Encoder {
    public final void encode(final Object obj, final DataOutputStream out) throws IOException {
        encode((GetListListsRequest)obj, out);
    }

    public static void encode(final GetListListsRequest in, final DataOutputStream out) throws IOException {
        DefaultEncoder.getStringInstance().encode(in.regType, out);
        // The flag is true when subtype is null; only a non-null subtype is written, using the
        // enum encoder.
        final boolean isNull = in.subtype == null;
        out.writeBoolean(isNull);
        if (isNull == false) {
            DefaultEncoder.getEnumInstance(2).encode(in.subtype, out);
        }
    }
}
