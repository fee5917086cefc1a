/*
 * Runs one clearList exchange: produceRequestData encodes the ClearListRequest with
 * ClearListRequestDefaultEncoder, and consumeReply reads the reply on the same serviceCall. An
 * error reply is decoded to an ApplicationException and given to error. Otherwise
 * ClearListResponseDefaultDecoder produces the ClearListResponse that goes to completed.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.ClearListRequestDefaultEncoder;
import com.amazon.rio.j2me.client.codec.ClearListResponseDefaultDecoder;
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

/**
 * Encodes the request of the clearList call and passes the decoded reply, or the error, to a
 * {@link ClearListResponseListener}.
 */
public final class ClearListClientRequestReply extends BaseClientRequestReply {

    private final ClearListRequest request;
    private final ClearListResponseListener callback;

    public ClearListClientRequestReply(final ServiceCallImpl serviceCall, final ClearListRequest request, final ClearListResponseListener callback) {
        super(serviceCall);
        this.request = request;
        this.callback = callback;
    }

    protected ResponseListener getCallback() {
        return callback;
    }

    public void produceRequestData(final OutputStream os, final ServiceCall sc) throws IOException {
        // Recorded before encoding, because the listener is later handed serviceCall rather than
        // sc.
        serviceCall.setUnderlyingCall(sc);
        // Reuses os if it already is a DataOutputStream, and otherwise wraps it once.
        final DataOutputStream dos = os instanceof DataOutputStream ? (DataOutputStream) os : new DataOutputStream(os);
        new ClearListRequestDefaultEncoder().encode(request, dos);
    }

    public void consumeReply(final InputStream is, final ServiceCall sc) throws IOException {
        super.consumeReply(is, sc);
        final DataInputStream dis = is instanceof DataInputStream ? (DataInputStream) is : new DataInputStream(is);
        if (DefaultDecoder.isErrorResponse(dis)) {
            final ApplicationException e = DefaultDecoder.decodeApplicationException(dis);
            callback.error(e, serviceCall);
        } else {
            // No cast is needed, as the decoder returns a ClearListResponse directly; this branch
            // does not look at the response's errorCode.
            final ClearListResponse response = new ClearListResponseDefaultDecoder().decode(dis, null);
            // Marked before completed runs; the error branch never marks it.
            serviceCall.allDataReceived();
            callback.completed(response, serviceCall);
        }
    }
}
