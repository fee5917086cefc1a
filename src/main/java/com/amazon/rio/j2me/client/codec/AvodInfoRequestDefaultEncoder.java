package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.AvodInfoRequest;

import java.io.DataOutputStream;

/**
 * This class implements the Encoder interface for AvodInfoRequest.
 */
public final class AvodInfoRequestDefaultEncoder implements Encoder {

    /**
     * {@inheritDoc}
     */
    public void encode(Object in, DataOutputStream out) throws java.io.IOException {
        // Any object that is not an AvodInfoRequest fails here with a ClassCastException.
        encode((AvodInfoRequest) in, out);
    }

    /**
     * This method encodes the given AvodInfoRequest instance into the specified ouput stream.
     */
    public static void encode(AvodInfoRequest bean, DataOutputStream out) throws java.io.IOException {
        // asin is required and comes first, with no flag.
        final Encoder asinEncoder = DefaultEncoder.getStringInstance();
        asinEncoder.encode(bean.asin, out);

        // Optional field productGroupId.
        out.writeBoolean((bean.productGroupId == null));
        // A non-null productGroupId follows a false flag. A null one writes just a true flag.
        if (bean.productGroupId != null) {
            final Encoder productGroupIdEncoder = DefaultEncoder.getStringInstance();
            productGroupIdEncoder.encode(bean.productGroupId, out);
        }

    }
    
}
