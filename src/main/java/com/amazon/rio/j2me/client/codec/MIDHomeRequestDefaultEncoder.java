/*
 * Writes a MIDHomeRequest to a binary stream in a fixed order: the location-shared flag, then the
 * location, then the stores count; the last two are optional fields.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.MIDHomeRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public class MIDHomeRequestDefaultEncoder
    implements Encoder {
    public void encode(Object myObject, DataOutputStream oos) throws IOException {
        final MIDHomeRequest impl = (MIDHomeRequest)myObject;
    Encoder toUse;
    boolean isNull;
        toUse = DefaultEncoder.getBooleanInstance();
        toUse.encode(impl.getLocationShared()?Boolean.TRUE:Boolean.FALSE, oos);
      // Each optional field is preceded by a boolean that is true when the value is null, and then
      // nothing more is written for that field.
      isNull = impl.getLocation() == null;
        oos.writeBoolean(isNull);
        if (!isNull) {
            toUse = new LocationDefaultEncoder();
            toUse.encode(impl.getLocation(), oos);
        } // end if
      isNull = impl.getStoresCount() == null;
        oos.writeBoolean(isNull);
        if (!isNull) {
            // The stores count uses an integer encoder bounded to the full 32-bit int range.
            toUse = DefaultEncoder.getIntegerInstance(new Long(-2147483648L).longValue(), new Long(2147483647L).longValue());
            toUse.encode(impl.getStoresCount(), oos);
        } // end if
    }
}
