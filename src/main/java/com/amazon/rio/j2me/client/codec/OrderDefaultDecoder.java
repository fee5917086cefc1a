/*
 * Decodes an Order in which all seven fields are optional, each behind its own presence flag:
 * order id, status strings, items, merchant name, shipping options, shipping speeds and a shipping
 * message. Fields whose flag is true are left unset, and the next flag is read immediately.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.Order;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public final class OrderDefaultDecoder  implements Decoder {
    public final Object decode(final DataInputStream dis, final StreamedResponseListener callback)
        throws IOException
    {
        final Order result = new Order();
        if (!dis.readBoolean()) {
            final String t0 = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            result.orderId = t0;
        }
        // The list fields use the generic array decoder wrapped around an element decoder. Here
        // the elements are plain strings, and the raw List result is cast without checks.
        if (!dis.readBoolean()) {
            result.status = (List) DefaultDecoder.getArrayInstance(DefaultDecoder.getStringInstance()).decode(dis, null);
        }
        if (!dis.readBoolean()) {
            result.item = (List) DefaultDecoder.getArrayInstance(new ItemDefaultDecoder()).decode(dis, null);
        }
        if (!dis.readBoolean()) {
            final String t1 = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            result.merchantName = t1;
        }
        if (!dis.readBoolean()) {
            result.shippingOption = (List) DefaultDecoder.getArrayInstance(new ShippingOptionDefaultDecoder()).decode(dis, null);
        }
        if (!dis.readBoolean()) {
            result.shippingSpeed = (List) DefaultDecoder.getArrayInstance(new ShippingSpeedDefaultDecoder()).decode(dis, null);
        }
        // The shipping message is decoded last, so a stream that ends after the shipping speeds
        // fails here while reading the flag.
        if (!dis.readBoolean()) {
            result.shippingMessage = new RichMessageDefaultDecoder().decode_2(dis, null);
        }
        return result;
    }
}
