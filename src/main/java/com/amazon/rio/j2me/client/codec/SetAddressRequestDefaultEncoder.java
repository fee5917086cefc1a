/*
 * Writes a set-address request: an optional cart id preceded by a boolean that is true when it is
 * null, then the address id string with no presence flag. The instance encode casts its argument
 * and delegates to the static one.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.SetAddressRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public final class SetAddressRequestDefaultEncoder implements Encoder {
    public final void encode(Object obj, DataOutputStream dataOutputStream) throws IOException {
        encode((SetAddressRequest) obj, dataOutputStream);
    }

    public static void encode(SetAddressRequest setAddressRequest, DataOutputStream dataOutputStream) throws IOException {
        boolean isAbsent;
        if (setAddressRequest.cartId == null) {
            isAbsent = true;
        } else {
            isAbsent = false;
        }
        dataOutputStream.writeBoolean(isAbsent);
        if (!isAbsent) {
            DefaultEncoder.getStringInstance().encode(setAddressRequest.cartId, dataOutputStream);
        }
        DefaultEncoder.getStringInstance().encode(setAddressRequest.addressId, dataOutputStream);
    }
}
