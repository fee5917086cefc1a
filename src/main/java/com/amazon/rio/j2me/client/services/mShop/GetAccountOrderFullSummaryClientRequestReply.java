/*
 * Sends one String and delivers the decoded AccountOrderFullSummaries to its listener.
 * produceRequestData links the shared serviceCall to the transport-level call and writes the
 * string with the default string encoder. consumeReply reads an error marker first; on error the
 * decoded ApplicationException goes to error, otherwise decode_2 builds the summaries, the call is
 * marked fully received and completed is called.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.AccountOrderFullSummariesDefaultDecoder;
import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.DefaultEncoder;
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

public final class GetAccountOrderFullSummaryClientRequestReply extends BaseClientRequestReply {
    private final String request;
    private final GetAccountOrderFullSummaryResponseListener callback;
    /**
     * Exposes the typed listener as the general ResponseListener; it is the object called in
     * consumeReply.
     */
    protected final ResponseListener getCallback() {
        return this.callback;
    }
    public GetAccountOrderFullSummaryClientRequestReply(ServiceCallImpl call, String request, GetAccountOrderFullSummaryResponseListener callback) {
        super(call);
        this.request = request;
        this.callback = callback;
    }
    public final void produceRequestData(OutputStream out, ServiceCall underlyingCall) throws IOException {
        // Must run before the body is written so the wrapped call already refers to the
        // transport-level call.
        this.serviceCall.setUnderlyingCall(underlyingCall);
        // ensure DataOutputStream
        DataOutputStream dos;
        // Reuses a DataOutputStream when given one; otherwise a buffer-free wrapper passes each
        // byte straight to out.
        if (out instanceof DataOutputStream) {
            dos = (DataOutputStream)out;
        } else {
            dos = new DataOutputStream(out);
        }
        DefaultEncoder.getStringInstance().encode(this.request, dos);
    }
    public final void consumeReply(InputStream is, ServiceCall underlyingCall) throws IOException {
        // Base reply handling runs before anything is read here.
        super.consumeReply(is, underlyingCall);
        // ensure DataInputStream
        DataInputStream dis;
        if (is instanceof DataInputStream) {
            dis = (DataInputStream)is;
        } else {
            dis = new DataInputStream(is);
        }
        // An error reply goes only to error; allDataReceived is not called on this path.
        if (DefaultDecoder.isErrorResponse(dis)) {
            ApplicationException ae = DefaultDecoder.decodeApplicationException(dis);
            this.callback.error(ae, this.serviceCall);
        } else {
            AccountOrderFullSummaries resp;
            new AccountOrderFullSummariesDefaultDecoder();
            // decode_2 is given null as its second argument and returns the whole summaries object
            // at once.
            resp = AccountOrderFullSummariesDefaultDecoder.decode_2(dis, null);
            // The call is marked complete before completed, so the listener sees a finished call.
            this.serviceCall.allDataReceived();
            this.callback.completed(resp, this.serviceCall);
        }
    }
}
