package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.CheckLoginRequest;

import java.io.DataOutputStream;
import java.io.IOException;

/**
* Encodes objects of type {@link CheckLoginRequest}.
* Returns binary J2ME Web Service encoding of {@link CheckLoginRequest}.
*
*/
public final class CheckLoginRequestDefaultEncoder implements Encoder {
    /**
    * Encodes objects of type {@link CheckLoginRequest}.
    *
    * @inheritDoc 
    */
    public void encode(Object object, DataOutputStream output)
        throws IOException {
        encode((CheckLoginRequest) object, output);
    }

    /**
    * Encodes an instance of the given type.
    *
    * @param object object to be encoded.
    * @param output stream to which bytes will be written.
    *
    * @throws IOException when an I/O error occurs.
    */
    public static void encode(CheckLoginRequest object, DataOutputStream output)
        throws IOException {
        // Both fields are optional and each is preceded by its own flag byte. A request with both
        // fields null encodes as exactly two bytes, 1 and 1.
        boolean isFieldNull = (object.oneClickDeviceName == null);
        output.writeBoolean(isFieldNull);

        if (!isFieldNull) {
            DefaultEncoder.getStringInstance()
                          .encode(object.oneClickDeviceName, output);
        }

        isFieldNull = (object.notificationTarget == null);
        output.writeBoolean(isFieldNull);

        if (!isFieldNull) {
            new NotificationTargetDefaultEncoder();
            // The target's bytes are written inline by the static encode, directly after its 0
            // flag byte.
            NotificationTargetDefaultEncoder.encode(object.notificationTarget,
                output);
        }
    }
}
