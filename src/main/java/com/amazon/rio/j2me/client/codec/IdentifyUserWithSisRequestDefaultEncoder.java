/*
 * Writes an IdentifyUserWithSis request as two lists of key-value pairs. deviceInfo comes first
 * with no presence flag, then deviceNativeData behind a flag that is true when it is null. Each
 * list goes through an array encoder that uses KeyValuePairDefaultEncoder for its elements.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.IdentifyUserWithSisRequest;

public final class IdentifyUserWithSisRequestDefaultEncoder
    implements Encoder {

    public final void encode(Object request, java.io.DataOutputStream dos)
        throws java.io.IOException {
        IdentifyUserWithSisRequestDefaultEncoder.encode((IdentifyUserWithSisRequest) request, dos);
    }

    public static void encode(IdentifyUserWithSisRequest request, java.io.DataOutputStream dos)
        throws java.io.IOException {
        IdentifyUserWithSisRequest record = (IdentifyUserWithSisRequest) request;
        // There is no null flag before deviceInfo, so the reader expects a list at this position
        // every time.
        final KeyValuePairDefaultEncoder _ec_deviceInfo = new KeyValuePairDefaultEncoder();
        final Encoder _e_deviceInfo = DefaultEncoder.getArrayInstance(_ec_deviceInfo);
        _e_deviceInfo.encode(record.deviceInfo, dos);
        boolean isnull_deviceNativeData = record.deviceNativeData == null;
        dos.writeBoolean(isnull_deviceNativeData);
        if (!isnull_deviceNativeData) {
            final KeyValuePairDefaultEncoder _ec_deviceNativeData = new KeyValuePairDefaultEncoder();
            final Encoder _e_deviceNativeData = DefaultEncoder.getArrayInstance(_ec_deviceNativeData);
            _e_deviceNativeData.encode(record.deviceNativeData, dos);
        }
    }
}
