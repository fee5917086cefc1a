/*
 * Serializes a one-click configuration request as four optional fields in a fixed order: device
 * name, address id, payment id, then one-click status. Because every field is optional, an
 * all-null request still writes four flag bytes, each true, and nothing else. The Object overload
 * casts and delegates to the static method.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.SetOneClickConfigRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public final class SetOneClickConfigRequestDefaultEncoder implements Encoder {

    public final void encode(Object val, DataOutputStream dest) throws IOException {
        encode((SetOneClickConfigRequest)val, dest);
    }


    public static final void encode(SetOneClickConfigRequest val, DataOutputStream dest) throws IOException {
        // Each optional field is preceded by a flag that is true when the value is absent
        boolean deviceName_null = (val.deviceName == null);
        dest.writeBoolean(deviceName_null);
        if (! deviceName_null) {
          DefaultEncoder.getStringInstance().encode(val.deviceName, dest);
        }

        boolean addressId_null = (val.addressId == null);
        dest.writeBoolean(addressId_null);
        if (! addressId_null) {
          DefaultEncoder.getStringInstance().encode(val.addressId, dest);
        }

        boolean paymentId_null = (val.paymentId == null);
        dest.writeBoolean(paymentId_null);
        if (! paymentId_null) {
          DefaultEncoder.getStringInstance().encode(val.paymentId, dest);
        }

        boolean oneClickStatus_null = (val.oneClickStatus == null);
        dest.writeBoolean(oneClickStatus_null);
        if (! oneClickStatus_null) {
          // The status is an object rather than a primitive, which is what makes the null check
          // above possible; it is passed to the boolean encoder as it stands.
          DefaultEncoder.getBooleanInstance().encode(val.oneClickStatus, dest);
        }
    }

}
