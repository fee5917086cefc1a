/*
 * Writes a redeem-deal request as two optional strings, deal id then asin, each preceded by a
 * boolean that is true when the value is null. With both fields null, the output is just two true
 * booleans; a non-null field adds its string after a false.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.RedeemDealRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public final class RedeemDealRequestDefaultEncoder implements Encoder {
    public final void encode(Object obj, DataOutputStream dataOutputStream) throws IOException {
        // Casts and delegates to the static encode, which can also be called directly with a typed
        // request.
        encode((RedeemDealRequest) obj, dataOutputStream);
    }

    public static void encode(RedeemDealRequest redeemDealRequest, DataOutputStream dataOutputStream) throws IOException {
        boolean isAbsent;
        if (redeemDealRequest.dealId == null) {
            isAbsent = true;
        } else {
            isAbsent = false;
        }
        dataOutputStream.writeBoolean(isAbsent);
        if (!isAbsent) {
            DefaultEncoder.getStringInstance().encode(redeemDealRequest.dealId, dataOutputStream);
        }
        if (redeemDealRequest.asin == null) {
            isAbsent = true;
        } else {
            isAbsent = false;
        }
        dataOutputStream.writeBoolean(isAbsent);
        if (!isAbsent) {
            DefaultEncoder.getStringInstance().encode(redeemDealRequest.asin, dataOutputStream);
        }
    }
}
