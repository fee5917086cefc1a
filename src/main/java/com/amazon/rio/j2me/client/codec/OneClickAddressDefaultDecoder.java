/*
 * Decodes a OneClickAddress as a required address followed by a required list of payment methods,
 * with no presence flags and with a null listener passed to both nested decoders.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.OneClickAddress;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public final class OneClickAddressDefaultDecoder  implements Decoder {
    public final Object decode(final DataInputStream dis, final StreamedResponseListener callback)
        throws IOException
    {
        final OneClickAddress result = new OneClickAddress();
            result.address = new AddressDefaultDecoder().decode_2(dis, null);
            result.paymentMethod = (List) DefaultDecoder.getArrayInstance(new PaymentMethodDefaultDecoder()).decode(dis, null);
        return result;
    }
}
