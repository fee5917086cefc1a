/*
 * Writes a rate-recs request as two optional arrays, deletions then additions, each prefixed with
 * a boolean that is true when the array is null. A present array is written by the array encoder,
 * with a RecsRatingDefaultEncoder for each element.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.RateRecsRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public final class RateRecsRequestDefaultEncoder implements Encoder {
    public final void encode(Object obj, DataOutputStream dataOutputStream) throws IOException {
        // Only casts and delegates to the static encode, so an argument of another type fails here
        // with ClassCastException.
        encode((RateRecsRequest) obj, dataOutputStream);
    }

    public static void encode(RateRecsRequest rateRecsRequest, DataOutputStream dataOutputStream) throws IOException {
        boolean isAbsent;
        if (rateRecsRequest.deletions == null) {
            isAbsent = true;
        } else {
            isAbsent = false;
        }
        dataOutputStream.writeBoolean(isAbsent);
        if (!isAbsent) {
            // A new element encoder is built for each array, and deletions are written before
            // additions.
            DefaultEncoder.getArrayInstance(new RecsRatingDefaultEncoder()).encode(rateRecsRequest.deletions, dataOutputStream);
        }
        if (rateRecsRequest.additions == null) {
            isAbsent = true;
        } else {
            isAbsent = false;
        }
        dataOutputStream.writeBoolean(isAbsent);
        if (!isAbsent) {
            DefaultEncoder.getArrayInstance(new RecsRatingDefaultEncoder()).encode(rateRecsRequest.additions, dataOutputStream);
        }
    }
}
