/*
 * Serializes a gift-options request onto a DataOutputStream as a fixed sequence: an optional cart
 * id, a required order id, three optional string arrays (keys, messages, wrap options), and a
 * final print-price flag. The Object overload casts its argument and delegates to the static
 * method, so both entry points write identical bytes. Nothing on the stream names the fields, so
 * the reading side must consume them in exactly this order.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.SetGiftOptionsRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public final class SetGiftOptionsRequestDefaultEncoder implements Encoder {

    public final void encode(Object val, DataOutputStream dest) throws IOException {
        encode((SetGiftOptionsRequest)val, dest);
    }


    public static final void encode(SetGiftOptionsRequest val, DataOutputStream dest) throws IOException {
        // Optional fields are preceded by a flag that is true when the value is absent
        boolean cartId_null = (val.cartId == null);
        dest.writeBoolean(cartId_null);
        if (! cartId_null) {
          DefaultEncoder.getStringInstance().encode(val.cartId, dest);
        }

        // Order id has no presence flag, so it is handed to the string encoder on every call,
        // whatever its value.
        DefaultEncoder.getStringInstance().encode(val.orderId, dest);

        boolean giftOptionKeys_null = (val.giftOptionKeys == null);
        dest.writeBoolean(giftOptionKeys_null);
        if (! giftOptionKeys_null) {
          DefaultEncoder.getArrayInstance(DefaultEncoder.getStringInstance())
              .encode(val.giftOptionKeys, dest);
        }

        boolean giftMessages_null = (val.giftMessages == null);
        dest.writeBoolean(giftMessages_null);
        if (! giftMessages_null) {
          DefaultEncoder.getArrayInstance(DefaultEncoder.getStringInstance())
              .encode(val.giftMessages, dest);
        }

        boolean giftWrapOptions_null = (val.giftWrapOptions == null);
        dest.writeBoolean(giftWrapOptions_null);
        if (! giftWrapOptions_null) {
          DefaultEncoder.getArrayInstance(DefaultEncoder.getStringInstance())
              .encode(val.giftWrapOptions, dest);
        }

        // Written last and without a presence flag; the primitive is boxed into one of the two
        // shared Boolean constants before encoding.
        DefaultEncoder.getBooleanInstance()
            .encode(val.printPrice ? Boolean.TRUE : Boolean.FALSE, dest);
    }

}
