/*
 * Decodes an OffersSummary: a required integer count, then lowest price, highest price and the
 * someViolateMap flag, each optional. The static decode_2 returns the typed result, and decode
 * wraps it for the Decoder interface.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.OffersSummary;

import java.io.DataInputStream;
import java.io.IOException;

public final class OffersSummaryDefaultDecoder  implements Decoder {
    public final Object decode(final DataInputStream x0, final StreamedResponseListener x1)
        throws IOException
    {
        return OffersSummaryDefaultDecoder.decode_2(x0, x1);
    }

    public static final OffersSummary decode_2(final DataInputStream dis, final StreamedResponseListener callback)
        throws IOException
    {
        final OffersSummary result = new OffersSummary();
            final Integer t0 = (Integer) DefaultDecoder.getIntegerInstance(-2147483648L, 2147483647L).decode(dis, null);
        result.count = t0;
        // Each optional field is preceded by a boolean that is true when the field is absent. An
        // absent field is left unset.
        if (!dis.readBoolean()) {
            final String t1 = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            result.lowestPrice = t1;
        }
        if (!dis.readBoolean()) {
            final String t2 = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            result.highestPrice = t2;
        }
        // Two booleans are read here when present: the presence flag (false), then the value
        // itself. For example, the pair false, true yields someViolateMap = TRUE.
        if (!dis.readBoolean()) {
            final Boolean t3 = (Boolean) DefaultDecoder.getBooleanInstance().decode(dis, null);
            result.someViolateMap = t3;
        }
        return result;
    }
}
