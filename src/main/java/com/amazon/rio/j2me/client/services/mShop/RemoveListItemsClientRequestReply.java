/*
 * Sends a request to remove list items and delivers the reply to a listener. produceRequestData
 * links the transport call to the wrapper given at construction and encodes the request;
 * consumeReply reads either an ApplicationException, passed to error, or a whole
 * RemoveListItemsResponse decoded in one step, passed to completed.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.RemoveListItemsRequestDefaultEncoder;
import com.amazon.rio.j2me.client.codec.RemoveListItemsResponseDefaultDecoder;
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

public final class RemoveListItemsClientRequestReply extends BaseClientRequestReply {

    private final RemoveListItemsRequest request;

    private final RemoveListItemsResponseListener callback;

    public RemoveListItemsClientRequestReply(ServiceCallImpl cr_, RemoveListItemsRequest r_,
            RemoveListItemsResponseListener cb_) {
        super(cr_);
        request = r_;
        callback = cb_;
    }

    protected final ResponseListener getCallback() {
        return callback;
    }

    public final void produceRequestData(OutputStream oStream, ServiceCall serviceCall) throws IOException {
        // Sets the underlying call before encoding, so the wrapper passed to error or completed
        // refers to this transport call.
        this.serviceCall.setUnderlyingCall(serviceCall);
        DataOutputStream daos =
                (oStream instanceof DataOutputStream) ? ((DataOutputStream) oStream) : new DataOutputStream(oStream);
        RemoveListItemsRequestDefaultEncoder codec = new RemoveListItemsRequestDefaultEncoder();
        codec.encode(request, daos);
    }

    public final void consumeReply(InputStream iStream, ServiceCall serviceCall) throws IOException {
        // The base class sees the reply first; only then is the stream checked for an error
        // response.
        super.consumeReply(iStream, serviceCall);
        DataInputStream dais =
                (iStream instanceof DataInputStream) ? ((DataInputStream) iStream) : new DataInputStream(iStream);
        if (DefaultDecoder.isErrorResponse(dais)) {
            ApplicationException ae = DefaultDecoder.decodeApplicationException(dais);
            callback.error(ae, this.serviceCall);
        } else {
            new RemoveListItemsResponseDefaultDecoder();
            // Unlike streamed replies, the response is decoded whole from the stream before the
            // listener is told.
            RemoveListItemsResponse response = RemoveListItemsResponseDefaultDecoder.decode_2(dais, null);
            // Marking all data received comes before completed, so the call is already finished
            // when the listener runs.
            this.serviceCall.allDataReceived();
            callback.completed(response, this.serviceCall);
        }
    }
}
