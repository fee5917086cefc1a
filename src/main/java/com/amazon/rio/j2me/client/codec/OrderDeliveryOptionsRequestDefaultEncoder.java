/*
 * Writes an OrderDeliveryOptionsRequest as a required order id, then the delivery time preference
 * key and the delivery instruction remark, each preceded by a flag.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.OrderDeliveryOptionsRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public final class OrderDeliveryOptionsRequestDefaultEncoder  implements Encoder {
    public final void encode(final Object object, final DataOutputStream dos)
        throws IOException
    {
        final OrderDeliveryOptionsRequest obj = (OrderDeliveryOptionsRequest) object;
        // The order id is written without a flag, so the reader always expects a string here.
        DefaultEncoder.getStringInstance().encode(obj.orderId, dos);
        final boolean ndtp = obj.deliveryTimePreferenceKey == null;
        // True means null and nothing follows. With both optionals null, the output is the order
        // id, true, true.
        dos.writeBoolean(ndtp);
        if (!ndtp) {
            DefaultEncoder.getStringInstance().encode(obj.deliveryTimePreferenceKey, dos);
        }
        final boolean nColon = obj.deliveryInstructionRemark == null;
        dos.writeBoolean(nColon);
        if (!nColon) {
            DefaultEncoder.getStringInstance().encode(obj.deliveryInstructionRemark, dos);
        }
    }
}
