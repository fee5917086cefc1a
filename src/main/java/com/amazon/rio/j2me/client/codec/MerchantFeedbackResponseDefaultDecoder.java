/*
 * Reads a MerchantFeedbackResponse whose only field is an array of feedback entries, each decoded
 * by MerchantFeedbackDefaultDecoder; the array has no null marker, so it is always read.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.MerchantFeedbackResponse;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class MerchantFeedbackResponseDefaultDecoder
    implements Decoder {
    public Object decode(DataInputStream ois, StreamedResponseListener streamedResponseListener) throws IOException {
        final MerchantFeedbackResponse myResponse = new MerchantFeedbackResponse();
        myResponse.setFeedback((Vector)DefaultDecoder.getArrayInstance((new MerchantFeedbackDefaultDecoder())).decode(ois, null));
    return myResponse;
    }
}
