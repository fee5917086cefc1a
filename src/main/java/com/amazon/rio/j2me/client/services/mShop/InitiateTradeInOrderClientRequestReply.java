/*
 * Handles one initiateTradeInOrder exchange. produceRequestData links the transport call to the
 * inherited serviceCall and encodes the InitiateTradeInOrderRequest. consumeReply then tests the
 * reply for an error marker and either passes an ApplicationException to error or decodes a
 * TradeInOrderResponse for completed. The listener always receives the wrapping serviceCall, never
 * the raw transport call.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.InitiateTradeInOrderRequestDefaultEncoder;
import com.amazon.rio.j2me.client.codec.TradeInOrderResponseDefaultDecoder;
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
 * Encodes the request of the initiateTradeInOrder call and passes the decoded reply, or the error, to a
 * {@link InitiateTradeInOrderResponseListener}.
 */
public final class InitiateTradeInOrderClientRequestReply extends BaseClientRequestReply {

    /**
     * Final and assigned only in the constructor, so an instance covers exactly one request.
     */
    private final InitiateTradeInOrderRequest request;
    private final InitiateTradeInOrderResponseListener callback;

    public InitiateTradeInOrderClientRequestReply(final ServiceCallImpl serviceCall, final InitiateTradeInOrderRequest request, final InitiateTradeInOrderResponseListener callback) {
        super(serviceCall);
        this.request = request;
        this.callback = callback;
    }

    /**
     * Returns the listener to the base class as a generic ResponseListener.
     */
    protected ResponseListener getCallback() {
        return callback;
    }

    public void produceRequestData(final OutputStream os, final ServiceCall sc) throws IOException {
        // This runs before the encoder, so the underlying call is kept even if encoding throws
        // IOException.
        serviceCall.setUnderlyingCall(sc);
        // When the stream is already a DataOutputStream it is used as is, with no extra wrapper.
        final DataOutputStream dos = os instanceof DataOutputStream ? (DataOutputStream) os : new DataOutputStream(os);
        new InitiateTradeInOrderRequestDefaultEncoder().encode(request, dos);
    }

    public void consumeReply(final InputStream is, final ServiceCall sc) throws IOException {
        // The superclass sees the reply before this method reads any bytes from it.
        super.consumeReply(is, sc);
        final DataInputStream dis = is instanceof DataInputStream ? (DataInputStream) is : new DataInputStream(is);
        // An error reply is decoded into an ApplicationException and passed on, and the method
        // ends without allDataReceived or completed.
        if (DefaultDecoder.isErrorResponse(dis)) {
            final ApplicationException e = DefaultDecoder.decodeApplicationException(dis);
            callback.error(e, serviceCall);
        } else {
            // The decoder gets null as its listener and returns an Object, which is cast to
            // TradeInOrderResponse; any other type would throw ClassCastException.
            final TradeInOrderResponse response = (TradeInOrderResponse) new TradeInOrderResponseDefaultDecoder().decode(dis, null);
            // The call is marked complete before completed runs, so the listener never sees a call
            // still in progress.
            serviceCall.allDataReceived();
            callback.completed(response, serviceCall);
        }
    }
}
