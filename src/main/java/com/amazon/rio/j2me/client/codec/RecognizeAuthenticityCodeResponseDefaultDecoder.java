/*
 * Reads a RecognizeAuthenticityCodeResponse from a binary stream in field order: the code type
 * string, then the landing URL and the next-step message, each preceded by a boolean that, when
 * true, marks the field absent and leaves it null.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.AuthenticityNextStepMessage;
import com.amazon.rio.j2me.client.services.mShop.RecognizeAuthenticityCodeResponse;

import java.io.DataInputStream;
import java.io.IOException;

public final class RecognizeAuthenticityCodeResponseDefaultDecoder implements Decoder {
    public final Object decode(DataInputStream is, StreamedResponseListener listener) throws IOException {
        return RecognizeAuthenticityCodeResponseDefaultDecoder.decode_2(is, listener);
    }

    public static RecognizeAuthenticityCodeResponse decode_2(DataInputStream is, StreamedResponseListener listener) throws IOException {
        RecognizeAuthenticityCodeResponse record = new RecognizeAuthenticityCodeResponse();
        record.codeType = (String)DefaultDecoder.getStringInstance().decode(is, null);
        if (!is.readBoolean()) {
            record.landingUrl = (String)DefaultDecoder.getStringInstance().decode(is, null);
        }
        if (!is.readBoolean()) {
            // The nested message is read from the same stream, so its bytes must follow directly
            // after this flag.
            record.nextStepMessage = (AuthenticityNextStepMessage)new AuthenticityNextStepMessageDefaultDecoder().decode(is, null);
        }
        return record;
    }
}
