/*
 * Serializes a MerchantFeedbackRequest as the merchant id string followed by the page number and
 * page size. Both page values are full-range 32-bit integers, and no field carries a null marker.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.MerchantFeedbackRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public class MerchantFeedbackRequestDefaultEncoder
    implements Encoder {
    public void encode(Object myObject, DataOutputStream oos) throws IOException {
        final MerchantFeedbackRequest impl = (MerchantFeedbackRequest)myObject;
    Encoder toUse;
        toUse = DefaultEncoder.getStringInstance();
        toUse.encode(impl.getMerchantId(), oos);
      toUse = DefaultEncoder.getIntegerInstance(new Long(-2147483648L).longValue(), new Long(2147483647L).longValue());
        // The primitive page values are boxed as Integer because the encoder takes an Object.
        toUse.encode(new Integer(impl.getPageNo()), oos);
      toUse = DefaultEncoder.getIntegerInstance(new Long(-2147483648L).longValue(), new Long(2147483647L).longValue());
        toUse.encode(new Integer(impl.getPageSize()), oos);
    }
}
