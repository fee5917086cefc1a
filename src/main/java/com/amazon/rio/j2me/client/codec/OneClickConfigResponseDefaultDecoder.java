/*
 * Decodes the one-click configuration: a required Boolean status, then device name, address,
 * payment method and shipping speed, each optional. The static decode_2 builds the typed result,
 * and decode delegates to it. Reads must follow the sender's field order, or every later field is
 * misread.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.Address;
import com.amazon.rio.j2me.client.services.mShop.OneClickConfigResponse;
import com.amazon.rio.j2me.client.services.mShop.PaymentMethod;

import java.io.DataInputStream;
import java.io.IOException;

public final class OneClickConfigResponseDefaultDecoder  implements Decoder {
    public final Object decode(final DataInputStream dis, final StreamedResponseListener callback)
        throws IOException
    {
        return OneClickConfigResponseDefaultDecoder.decode_2(dis, callback);
    }

    public static final OneClickConfigResponse decode_2(final DataInputStream dis, final StreamedResponseListener callback)
        throws IOException
    {
        final OneClickConfigResponse result = new OneClickConfigResponse();
            // No presence flag comes before the status, so the stream must always contain it.
            final Boolean t0 = (Boolean) DefaultDecoder.getBooleanInstance().decode(dis, null);
        result.oneClickStatus = t0;
        // Flag true means absent. The matching field is then not assigned and reading moves on to
        // the next flag.
        if (!dis.readBoolean()) {
            final String t1 = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            result.deviceName = t1;
        }
        if (!dis.readBoolean()) {
            // The nested decoders are called through their static decode_2 with a null listener,
            // so only the typed objects come back.
            final Address t2 = new AddressDefaultDecoder().decode_2(dis, null);
            result.address = t2;
        }
        if (!dis.readBoolean()) {
            final PaymentMethod t3 = new PaymentMethodDefaultDecoder().decode_2(dis, null);
            result.paymentMethod = t3;
        }
        if (!dis.readBoolean()) {
            final String t4 = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            result.shippingSpeed = t4;
        }
        return result;
    }
}
