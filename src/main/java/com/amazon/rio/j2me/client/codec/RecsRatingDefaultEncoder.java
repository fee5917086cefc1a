/*
 * Writes one recs rating: the asin string, then the type through the enum encoder, then an
 * optional number preceded by a boolean that is true when the number is null.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.RecsRating;

import java.io.DataOutputStream;
import java.io.IOException;

public final class RecsRatingDefaultEncoder implements Encoder {
    public final void encode(Object obj, DataOutputStream dataOutputStream) throws IOException {
        RecsRating recsRating = (RecsRating) obj;
        boolean isAbsent;
        DefaultEncoder.getStringInstance().encode(recsRating.asin, dataOutputStream);
        // The primitive type is boxed because the enum encoder takes an Object.
        DefaultEncoder.getEnumInstance(5).encode(new Integer(recsRating.type), dataOutputStream);
        if (recsRating.number == null) {
            isAbsent = true;
        } else {
            isAbsent = false;
        }
        dataOutputStream.writeBoolean(isAbsent);
        if (!isAbsent) {
            DefaultEncoder.getIntegerInstance(-2147483648L, 2147483647L).encode(recsRating.number, dataOutputStream);
        }
    }
}
