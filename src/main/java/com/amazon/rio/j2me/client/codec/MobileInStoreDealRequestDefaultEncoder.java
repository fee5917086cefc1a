/*
 * Writes a MobileInStoreDealRequest as the location, store id, ASIN and stores count, in that
 * order. The location, store id and stores count are optional: each is preceded by a boolean that
 * is true when the value is null, and in that case the value is skipped.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.MobileInStoreDealRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public class MobileInStoreDealRequestDefaultEncoder
    implements Encoder {
    public void encode(Object myObject, DataOutputStream oos) throws IOException {
        final MobileInStoreDealRequest impl = (MobileInStoreDealRequest)myObject;
    Encoder toUse;
    boolean isNull;
      isNull = impl.getLocation() == null;
        oos.writeBoolean(isNull);
        if (!isNull) {
            toUse = new LocationDefaultEncoder();
            toUse.encode(impl.getLocation(), oos);
        } // end if
      isNull = impl.getStoreId() == null;
        oos.writeBoolean(isNull);
        if (!isNull) {
            toUse = DefaultEncoder.getStringInstance();
            toUse.encode(impl.getStoreId(), oos);
        } // end if
        // The ASIN is written without a null marker, so the reader always expects a string here.
        toUse = DefaultEncoder.getStringInstance();
        toUse.encode(impl.getAsin(), oos);
      isNull = impl.getStoresCount() == null;
        oos.writeBoolean(isNull);
        if (!isNull) {
            toUse = DefaultEncoder.getIntegerInstance(new Long(-2147483648L).longValue(), new Long(2147483647L).longValue());
            toUse.encode(impl.getStoresCount(), oos);
        } // end if
    }
}
