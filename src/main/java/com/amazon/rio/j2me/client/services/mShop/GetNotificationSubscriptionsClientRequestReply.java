/*
 * Sends a GetNotificationSubscriptionsRequest and delivers the decoded
 * GetNotificationSubscriptionsResponse to its listener. produceRequestData links the shared
 * serviceCall to the transport-level call, then writes the request with the static encode of
 * GetNotificationSubscriptionsRequestDefaultEncoder. consumeReply reads an error marker first; on
 * error the listener's error gets the decoded ApplicationException, otherwise decode_2 builds the
 * response, the call is marked fully received and completed is called.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.GetNotificationSubscriptionsRequestDefaultEncoder;
import com.amazon.rio.j2me.client.codec.GetNotificationSubscriptionsResponseDefaultDecoder;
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

public final class GetNotificationSubscriptionsClientRequestReply extends BaseClientRequestReply {
    private final GetNotificationSubscriptionsRequest request;
    private final GetNotificationSubscriptionsResponseListener callback;
    /**
     * Returns the listener that gets error or completed, typed as the general ResponseListener.
     */
    protected final ResponseListener getCallback() {
        return this.callback;
    }
    public GetNotificationSubscriptionsClientRequestReply(ServiceCallImpl call, GetNotificationSubscriptionsRequest request, GetNotificationSubscriptionsResponseListener callback) {
        super(call);
        this.request = request;
        this.callback = callback;
    }
    public final void produceRequestData(OutputStream out, ServiceCall underlyingCall) throws IOException {
        // Must run before the body is written, so the wrapped call already refers to the
        // transport-level call.
        this.serviceCall.setUnderlyingCall(underlyingCall);
        // ensure DataOutputStream
        DataOutputStream dos;
        // Reuses a DataOutputStream when given one; a new wrapper adds no buffer, so bytes pass
        // straight to out.
        if (out instanceof DataOutputStream) {
            dos = (DataOutputStream)out;
        } else {
            dos = new DataOutputStream(out);
        }
        new GetNotificationSubscriptionsRequestDefaultEncoder();
        GetNotificationSubscriptionsRequestDefaultEncoder.encode(this.request, dos);
    }
    public final void consumeReply(InputStream is, ServiceCall underlyingCall) throws IOException {
        // The base class processes the reply before this method reads from the stream.
        super.consumeReply(is, underlyingCall);
        // ensure DataInputStream
        DataInputStream dis;
        if (is instanceof DataInputStream) {
            dis = (DataInputStream)is;
        } else {
            dis = new DataInputStream(is);
        }
        // On the error path allDataReceived is not called and only error runs.
        if (DefaultDecoder.isErrorResponse(dis)) {
            ApplicationException ae = DefaultDecoder.decodeApplicationException(dis);
            this.callback.error(ae, this.serviceCall);
        } else {
            GetNotificationSubscriptionsResponse resp;
            new GetNotificationSubscriptionsResponseDefaultDecoder();
            // decode_2 is given null as its second argument and returns the full response as one
            // object.
            resp = GetNotificationSubscriptionsResponseDefaultDecoder.decode_2(dis, null);
            // The call is marked complete before completed, so the listener sees it finished.
            this.serviceCall.allDataReceived();
            this.callback.completed(resp, this.serviceCall);
        }
    }
}
