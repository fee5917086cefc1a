/*
 * Decodes a PointsSummaryResponse whose only field is an optional list of key-value summary rows.
 * decode delegates to the static decode_2.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.PointsSummaryResponse;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public final class PointsSummaryResponseDefaultDecoder  implements Decoder {
    public final Object decode(final DataInputStream dis, final StreamedResponseListener callback)
        throws IOException
    {
        return PointsSummaryResponseDefaultDecoder.decode_2(dis, callback);
    }

    public static final PointsSummaryResponse decode_2(final DataInputStream dis, final StreamedResponseListener callback)
        throws IOException
    {
        final PointsSummaryResponse result = new PointsSummaryResponse();
        // When the flag is true, summaryRows stays unset and nothing more is read for this object.
        if (!dis.readBoolean()) {
            result.summaryRows = (List) DefaultDecoder.getArrayInstance(new KeyValuePairDefaultDecoder()).decode(dis, null);
        }
        return result;
    }
}
