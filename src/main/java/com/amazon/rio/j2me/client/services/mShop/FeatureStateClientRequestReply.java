/*
 * Sends a FeatureStateRequest and delivers the decoded FeatureStateResponse to a
 * FeatureStateResponseListener. produceRequestData links the shared serviceCall to the
 * transport-level call, then writes the request with the static encode of
 * FeatureStateRequestDefaultEncoder. consumeReply reads an error marker first; on error the
 * listener's error receives the decoded ApplicationException, otherwise the response is decoded by
 * decode_2, the call is marked fully received and completed is called.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.FeatureStateRequestDefaultEncoder;
import com.amazon.rio.j2me.client.codec.FeatureStateResponseDefaultDecoder;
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

public final class FeatureStateClientRequestReply extends BaseClientRequestReply {
    private final FeatureStateRequest request;
    private final FeatureStateResponseListener callback;
    /**
     * Returns the listener used for both error and completed, typed as the general
     * ResponseListener.
     */
    protected final ResponseListener getCallback() {
        return this.callback;
    }
    public FeatureStateClientRequestReply(ServiceCallImpl call, FeatureStateRequest request, FeatureStateResponseListener callback) {
        super(call);
        this.request = request;
        this.callback = callback;
    }
    public final void produceRequestData(OutputStream out, ServiceCall underlyingCall) throws IOException {
        // Links the call before the request body goes out, so the wrapped call is set while
        // writing.
        this.serviceCall.setUnderlyingCall(underlyingCall);
        // ensure DataOutputStream
        DataOutputStream dos;
        // Wraps only when needed; the wrapper adds no buffer, so the encoder's bytes go straight
        // to out.
        if (out instanceof DataOutputStream) {
            dos = (DataOutputStream)out;
        } else {
            dos = new DataOutputStream(out);
        }
        new FeatureStateRequestDefaultEncoder();
        FeatureStateRequestDefaultEncoder.encode(this.request, dos);
    }
    public final void consumeReply(InputStream is, ServiceCall underlyingCall) throws IOException {
        // The base class processes the reply first; the error marker is read afterwards.
        super.consumeReply(is, underlyingCall);
        // ensure DataInputStream
        DataInputStream dis;
        if (is instanceof DataInputStream) {
            dis = (DataInputStream)is;
        } else {
            dis = new DataInputStream(is);
        }
        // An error reply skips allDataReceived and only reaches error.
        if (DefaultDecoder.isErrorResponse(dis)) {
            ApplicationException ae = DefaultDecoder.decodeApplicationException(dis);
            this.callback.error(ae, this.serviceCall);
        } else {
            FeatureStateResponse resp;
            new FeatureStateResponseDefaultDecoder();
            // decode_2 is given null as its second argument, so the whole response comes back as
            // one object.
            resp = FeatureStateResponseDefaultDecoder.decode_2(dis, null);
            // Marking the call complete before completed lets the listener see a finished call.
            this.serviceCall.allDataReceived();
            this.callback.completed(resp, this.serviceCall);
        }
    }
}
