/*
 * Decodes a rate-recs response that carries no fields: it reads nothing from the stream and
 * returns a new, empty RateRecsResponse.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.RateRecsResponse;

import java.io.DataInputStream;
import java.io.IOException;

public final class RateRecsResponseDefaultDecoder implements Decoder {
    public final Object decode(DataInputStream dataInputStream, StreamedResponseListener streamedResponseListener) throws IOException {
        return new RateRecsResponse();
    }
}
