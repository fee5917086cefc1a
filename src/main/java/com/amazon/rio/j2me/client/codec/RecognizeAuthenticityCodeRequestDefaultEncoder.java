/*
 * Writes a RecognizeAuthenticityCodeRequest to a binary stream as its single code string; the
 * instance method casts its Object argument, so any other type throws ClassCastException.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.RecognizeAuthenticityCodeRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public final class RecognizeAuthenticityCodeRequestDefaultEncoder implements Encoder {
    public final void encode(Object object, DataOutputStream os) throws IOException {
        RecognizeAuthenticityCodeRequestDefaultEncoder.encode((RecognizeAuthenticityCodeRequest)object, os);
    }

    public static void encode(RecognizeAuthenticityCodeRequest record, DataOutputStream os) throws IOException {
        DefaultEncoder.getStringInstance().encode(record.code, os);
    }
}
