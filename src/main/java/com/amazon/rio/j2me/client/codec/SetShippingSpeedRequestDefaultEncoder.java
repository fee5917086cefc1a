/*
 * Serializes a shipping-speed request as two strings, order id then shipping speed, with no
 * presence flags, so both are written on every call in that order.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.SetShippingSpeedRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public final class SetShippingSpeedRequestDefaultEncoder implements Encoder {

    public final void encode(Object val, DataOutputStream dest) throws IOException {
        encode((SetShippingSpeedRequest)val, dest);
    }


    public static final void encode(SetShippingSpeedRequest val, DataOutputStream dest) throws IOException {
        DefaultEncoder.getStringInstance().encode(val.orderId, dest);
        DefaultEncoder.getStringInstance().encode(val.shippingSpeed, dest);
    }

}
