/*
 * Carries one authenticity-code recognition call over a service call. The request is encoded into
 * the outgoing stream, and the reply stream is decoded into either an application error or a
 * response. The outcome reaches the listener given at construction, through error or completed
 * respectively.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.RecognizeAuthenticityCodeRequestDefaultEncoder;
import com.amazon.rio.j2me.client.codec.RecognizeAuthenticityCodeResponseDefaultDecoder;
import com.amazon.rio.j2me.client.rsc.ServiceCall;
import com.amazon.rio.j2me.client.services.ApplicationException;
import com.amazon.rio.j2me.client.services.BaseClientRequestReply;
import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCallImpl;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class RecognizeAuthenticityCodeClientRequestReply extends BaseClientRequestReply {
    private final RecognizeAuthenticityCodeRequest request;
    private final RecognizeAuthenticityCodeResponseListener callback;

    public RecognizeAuthenticityCodeClientRequestReply(ServiceCallImpl call,
                                                       RecognizeAuthenticityCodeRequest req,
                                                       RecognizeAuthenticityCodeResponseListener cbk) {
        super(call);
        request = req;
        callback = cbk;
    }

    protected final ResponseListener getCallback() {
        return callback;
    }

    public final void produceRequestData(OutputStream os, ServiceCall call) throws IOException {
        // Records the transport call on the wrapped service call, which is the one later passed to
        // the listener.
        this.serviceCall.setUnderlyingCall(call);
        // Wraps only when needed, so an existing DataOutputStream is written to directly.
        DataOutputStream dos = os instanceof DataOutputStream ?
                               (DataOutputStream)os : new DataOutputStream(os);
        RecognizeAuthenticityCodeRequestDefaultEncoder.encode(request, dos);
    }

    public final void consumeReply(InputStream is, ServiceCall call) throws IOException {
        // The base class handles the reply first, and decoding here continues on the same stream.
        super.consumeReply(is, call);
        DataInputStream dis = is instanceof DataInputStream ?
                              (DataInputStream)is : new DataInputStream(is);
        if (DefaultDecoder.isErrorResponse(dis)) {
            ApplicationException ex =
                DefaultDecoder.decodeApplicationException(dis);
            callback.error(ex, serviceCall);
        }
        else {
            RecognizeAuthenticityCodeResponse response =
                RecognizeAuthenticityCodeResponseDefaultDecoder.decode_2(dis, null);
            // Only the success path marks all data received, and it does so before the listener
            // sees the response.
            serviceCall.allDataReceived();
            callback.completed(response, serviceCall);
        }
    }
}
