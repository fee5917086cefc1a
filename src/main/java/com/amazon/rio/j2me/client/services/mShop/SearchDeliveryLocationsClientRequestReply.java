/*
 * Runs the searchDeliveryLocations call, whose reply is streamed. produceRequestData passes the
 * transport's call to serviceCall and writes the DeliveryLocationsSearchRequest with its encoder.
 * consumeReply passes a decoded error to the listener, or runs
 * DeliveryLocationsSearchResponseDefaultDecoder with this object as its StreamedResponseListener.
 * Of the parts the decoder then reports, only the one with an empty path reaches the listener, as
 * completed; no part data is passed on.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.StreamedResponseListener;
import com.amazon.rio.j2me.client.codec.DeliveryLocationsSearchRequestDefaultEncoder;
import com.amazon.rio.j2me.client.codec.DeliveryLocationsSearchResponseDefaultDecoder;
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
 * Encodes the request of the searchDeliveryLocations call and hands each part of the streamed reply, as it is
 * decoded, to a {@link SearchDeliveryLocationsResponseListener}.
 */
public final class SearchDeliveryLocationsClientRequestReply extends BaseClientRequestReply implements StreamedResponseListener {

    private final DeliveryLocationsSearchRequest request;
    private final SearchDeliveryLocationsResponseListener callback;

    public SearchDeliveryLocationsClientRequestReply(final ServiceCallImpl serviceCall, final DeliveryLocationsSearchRequest request, final SearchDeliveryLocationsResponseListener callback) {
        super(serviceCall);
        this.request = request;
        this.callback = callback;
    }

    protected ResponseListener getCallback() {
        return callback;
    }

    public void produceRequestData(final OutputStream os, final ServiceCall sc) throws IOException {
        serviceCall.setUnderlyingCall(sc);
        final DataOutputStream dos = os instanceof DataOutputStream ? (DataOutputStream) os : new DataOutputStream(os);
        new DeliveryLocationsSearchRequestDefaultEncoder().encode(request, dos);
    }

    public void consumeReply(final InputStream is, final ServiceCall sc) throws IOException {
        super.consumeReply(is, sc);
        final DataInputStream dis = is instanceof DataInputStream ? (DataInputStream) is : new DataInputStream(is);
        if (DefaultDecoder.isErrorResponse(dis)) {
            final ApplicationException e = DefaultDecoder.decodeApplicationException(dis);
            callback.error(e, serviceCall);
        } else {
            // The decoder is given this object, so the outcome surfaces through receivedObject
            // rather than a return value, and allDataReceived is left to that method.
            new DeliveryLocationsSearchResponseDefaultDecoder().decode(dis, this);
        }
    }

    public void aboutToReceiveArrayOfSize(final int size, final int[] path) {
        // The listener is told no sizes.
    }

    public void receivedObject(final Object data, final int[] path) {
        // An empty path ends the call: serviceCall is marked fully received before completed runs,
        // and data is not forwarded.
        if (path.length < 1) {
            serviceCall.allDataReceived();
            callback.completed(serviceCall);
            return;
        }
        // With only a default branch, every non-empty path is dropped whatever path[0] holds; e.g.
        // {0} and {2, 1} both fall through to break.
        switch (path[0]) {

        default:
            break;
        }
    }
}
