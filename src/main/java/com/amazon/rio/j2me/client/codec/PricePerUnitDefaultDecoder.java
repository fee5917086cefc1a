/*
 * Decodes a PricePerUnit as three required strings: price, count, then units. There are no
 * presence flags, and count is kept as text rather than a number. decode delegates to the static
 * decode_2.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.PricePerUnit;

import java.io.DataInputStream;
import java.io.IOException;

public final class PricePerUnitDefaultDecoder  implements Decoder {
    public final Object decode(final DataInputStream dis, final StreamedResponseListener callback)
        throws IOException
    {
        return PricePerUnitDefaultDecoder.decode_2(dis, callback);
    }

    public static final PricePerUnit decode_2(final DataInputStream dis, final StreamedResponseListener callback)
        throws IOException
    {
        final PricePerUnit result = new PricePerUnit();
            // The strings must arrive in exactly this order, since no tags tell the fields apart.
            final String t0 = (String) DefaultDecoder.getStringInstance().decode(dis, null);
        result.price = t0;
            final String t1 = (String) DefaultDecoder.getStringInstance().decode(dis, null);
        result.count = t1;
            final String t2 = (String) DefaultDecoder.getStringInstance().decode(dis, null);
        result.units = t2;
        return result;
    }
}
