/*
 * Sends a GetListListsRequest and delivers the decoded List of ListList values to its listener.
 * produceRequestData links the shared serviceCall to the transport-level call and writes the
 * request with the static encode of GetListListsRequestDefaultEncoder. consumeReply reads an error
 * marker first; on error the decoded ApplicationException goes to error, otherwise an array
 * decoder builds the whole list, the call is marked fully received and completed is called.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.GetListListsRequestDefaultEncoder;
import com.amazon.rio.j2me.client.codec.ListListDefaultDecoder;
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
import java.util.List;

public final class GetListListsClientRequestReply extends BaseClientRequestReply {
    private final GetListListsRequest request;
    private final GetListListsResponseListener callback;
    /**
     * Hands out the same listener used in consumeReply, typed as the general ResponseListener.
     */
    protected final ResponseListener getCallback() {
        return this.callback;
    }
    public GetListListsClientRequestReply(ServiceCallImpl call, GetListListsRequest request, GetListListsResponseListener callback) {
        super(call);
        this.request = request;
        this.callback = callback;
    }
    public final void produceRequestData(OutputStream out, ServiceCall underlyingCall) throws IOException {
        // Links the call first so the wrapped call is set while the request is written.
        this.serviceCall.setUnderlyingCall(underlyingCall);
        // ensure DataOutputStream
        DataOutputStream dos;
        // The wrapper is made only when needed and has no buffer, so encoded bytes reach out
        // directly.
        if (out instanceof DataOutputStream) {
            dos = (DataOutputStream)out;
        } else {
            dos = new DataOutputStream(out);
        }
        new GetListListsRequestDefaultEncoder();
        GetListListsRequestDefaultEncoder.encode(this.request, dos);
    }
    public final void consumeReply(InputStream is, ServiceCall underlyingCall) throws IOException {
        // Base reply handling runs before the error marker is read here.
        super.consumeReply(is, underlyingCall);
        // ensure DataInputStream
        DataInputStream dis;
        if (is instanceof DataInputStream) {
            dis = (DataInputStream)is;
        } else {
            dis = new DataInputStream(is);
        }
        // An error reply reaches only error; allDataReceived is skipped.
        if (DefaultDecoder.isErrorResponse(dis)) {
            ApplicationException ae = DefaultDecoder.decodeApplicationException(dis);
            this.callback.error(ae, this.serviceCall);
        } else {
            List<ListList> resp;
            // The array decoder applies a ListListDefaultDecoder to each element and returns them
            // as one List.
            resp = (List<ListList>)(DefaultDecoder.getArrayInstance(new ListListDefaultDecoder()).decode(dis, null));
            // Marking the call complete before completed lets the listener see a finished call.
            this.serviceCall.allDataReceived();
            this.callback.completed(resp, this.serviceCall);
        }
    }
}
