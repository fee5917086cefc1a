/*
 * Runs one account order summary call. produceRequestData links the underlying ServiceCall to the
 * wrapped ServiceCallImpl and writes the request string. consumeReply then reads the reply and
 * takes one of two paths. On an error marker it decodes an ApplicationException for
 * callback.error; otherwise it decodes AccountOrderSummaries for callback.completed. Both listener
 * methods receive the wrapped ServiceCallImpl rather than the raw call.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.AccountOrderSummariesDefaultDecoder;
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

public final class GetAccountOrderSummaryClientRequestReply extends BaseClientRequestReply {
    
    private final GetAccountOrderSummaryResponseListener callback;
    private final String request;

    public GetAccountOrderSummaryClientRequestReply(final ServiceCallImpl serviceCall,
            final String request,
            final GetAccountOrderSummaryResponseListener callback) {
        super(serviceCall);
        
        this.request = request;
        this.callback = callback;
    }

    @Override
    protected final ResponseListener getCallback() {
        return callback;
    }
    
    @Override
    public final void produceRequestData(final OutputStream os,
            final ServiceCall sc) throws IOException {
        serviceCall.setUnderlyingCall(sc);
        
        // Reuses the stream when it is already a DataOutputStream, otherwise wraps it so the
        // string encoder gets the data-stream interface.
        DataOutputStream dos = os instanceof DataOutputStream ? (DataOutputStream) os : new DataOutputStream(os);
        DefaultEncoder.getStringInstance().encode(request, dos);
    }

    @Override
    public final void consumeReply(final InputStream is,
            final ServiceCall sc) throws IOException {
        super.consumeReply(is, sc);
        
        final DataInputStream dis = is instanceof DataInputStream ? (DataInputStream) is : new DataInputStream(is);

        // The error marker is read from the same stream, so decoding continues from where that
        // check leaves off on either path.
        if (DefaultDecoder.isErrorResponse(dis)) {
            final ApplicationException e = DefaultDecoder.decodeApplicationException(dis);
            callback.error(e, serviceCall);
        } else {
            final AccountOrderSummaries response = (AccountOrderSummaries) new AccountOrderSummariesDefaultDecoder().decode(dis, null);
            // Only the success path signals that all data arrived, and it does so before the
            // listener sees the result.
            serviceCall.allDataReceived();
            callback.completed(response, serviceCall);
        }
    }
}
