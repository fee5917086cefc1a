/*
 * Writes an OrderShippingSpeedRequest as four optional strings: cart id, order id, shipping speed
 * key and shipping option key. Each is preceded by a boolean that is true when the value is null.
 * The instance encode casts and delegates to the static one.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.OrderShippingSpeedRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public final class OrderShippingSpeedRequestDefaultEncoder  implements Encoder {
    public final void encode(final Object object, final DataOutputStream dos)
        throws IOException
    {
        encode((OrderShippingSpeedRequest) object, dos);
    }

    public static final void encode(final OrderShippingSpeedRequest input, final DataOutputStream dos)
        throws IOException
    {
        // With only orderId set to "7", the output is true, false, "7", true, true. A reader needs
        // every flag in order to stay aligned with the fields.
        final boolean ncid = input.cartId == null;
        dos.writeBoolean(ncid);
        if (!ncid) {
            DefaultEncoder.getStringInstance().encode(input.cartId, dos);
        }
        final boolean noid = input.orderId == null;
        dos.writeBoolean(noid);
        if (!noid) {
            DefaultEncoder.getStringInstance().encode(input.orderId, dos);
        }
        final boolean nssk = input.shippingSpeedKey == null;
        dos.writeBoolean(nssk);
        if (!nssk) {
            DefaultEncoder.getStringInstance().encode(input.shippingSpeedKey, dos);
        }
        final boolean nshk = input.shippingOptionKey == null;
        dos.writeBoolean(nshk);
        if (!nshk) {
            DefaultEncoder.getStringInstance().encode(input.shippingOptionKey, dos);
        }
    }
}
