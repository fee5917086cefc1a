/*
 * Reads an AuthenticityNextStepMessage from a binary stream: a required message string, then a
 * boolean flag and, only when that flag is false, the image URL. The listener argument is accepted
 * but never used.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.AuthenticityNextStepMessage;

import java.io.DataInputStream;
import java.io.IOException;

public final class AuthenticityNextStepMessageDefaultDecoder implements Decoder {
    public final Object decode(DataInputStream is, StreamedResponseListener listener) throws IOException {
        return AuthenticityNextStepMessageDefaultDecoder.decode_2(is, listener);
    }

    public static AuthenticityNextStepMessage decode_2(DataInputStream is,
            StreamedResponseListener listener) throws IOException {
        AuthenticityNextStepMessage record = new AuthenticityNextStepMessage();
        record.message = (String)DefaultDecoder.getStringInstance().decode(is, null);
        // A true flag marks the image URL as absent, so the field stays null.
        if (!is.readBoolean()) {
            record.imageUrl = (String)DefaultDecoder.getStringInstance().decode(is, null);
        }
        return record;
    }
}
