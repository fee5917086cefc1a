/*
 * Sends one rate-recommendations request and hands the reply to a listener. produceRequestData
 * links the transport's call to the wrapper given at construction and encodes the request onto the
 * output stream. consumeReply later reads the reply and reports either an ApplicationException
 * through error or a RateRecsResponse through completed, always passing the wrapper call rather
 * than the transport one.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.RateRecsRequestDefaultEncoder;
import com.amazon.rio.j2me.client.codec.RateRecsResponseDefaultDecoder;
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

public final class RateRecsClientRequestReply extends BaseClientRequestReply {

    private final RateRecsRequest request;

    private final RateRecsResponseListener callback;

    public RateRecsClientRequestReply(ServiceCallImpl serviceCall, RateRecsRequest request,
            RateRecsResponseListener callback) {
        super(serviceCall);
        this.request = request;
        this.callback = callback;
    }

    protected final ResponseListener getCallback() {
        return callback;
    }

    public final void produceRequestData(OutputStream oStream, ServiceCall serviceCall) throws IOException {
        // Must run before any listener call, since the callbacks receive this.serviceCall and its
        // underlying call is set here.
        this.serviceCall.setUnderlyingCall(serviceCall);
        // Reuses the stream when it is already a DataOutputStream so it is not wrapped twice.
        DataOutputStream daos =
                (oStream instanceof DataOutputStream) ? ((DataOutputStream) oStream) : new DataOutputStream(oStream);
        RateRecsRequestDefaultEncoder codec = new RateRecsRequestDefaultEncoder();
        codec.encode(request, daos);
    }

    public final void consumeReply(InputStream iStream, ServiceCall serviceCall) throws IOException {
        // Base handling runs first, before the stream is checked for an error response.
        super.consumeReply(iStream, serviceCall);
        DataInputStream dais =
                (iStream instanceof DataInputStream) ? ((DataInputStream) iStream) : new DataInputStream(iStream);
        if (DefaultDecoder.isErrorResponse(dais)) {
            ApplicationException ae = DefaultDecoder.decodeApplicationException(dais);
            callback.error(ae, this.serviceCall);
        } else {
            new RateRecsResponseDefaultDecoder();
            // The success response is built here and passed to the listener after allDataReceived
            // marks the call finished.
            RateRecsResponse response = new RateRecsResponse();
            this.serviceCall.allDataReceived();
            callback.completed(response, this.serviceCall);
        }
    }
}
