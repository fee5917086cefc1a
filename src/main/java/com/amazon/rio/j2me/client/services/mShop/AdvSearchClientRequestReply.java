/*
 * Writes an AdvSearchRequest, then either reports an error response as an ApplicationException or
 * decodes the reply as a stream, with this object as the decoder's listener. The decoder calls
 * receivedObject for each part, with a path of indexes saying where the part sits. Only the part
 * at index 1 reaches the listener, as AdvSearchResults. The empty path that ends the reply only
 * marks the call as fully received.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.StreamedResponseListener;
import com.amazon.rio.j2me.client.codec.AdvSearchRequestDefaultEncoder;
import com.amazon.rio.j2me.client.codec.AdvSearchResponseDefaultDecoder;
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
 * Encodes the request of the advSearch call and hands each part of the streamed reply, as it is
 * decoded, to a {@link AdvSearchResponseListener}.
 */
public final class AdvSearchClientRequestReply extends BaseClientRequestReply implements StreamedResponseListener {

    private final AdvSearchRequest request;
    private final AdvSearchResponseListener callback;

    public AdvSearchClientRequestReply(final ServiceCallImpl serviceCall, final AdvSearchRequest request, final AdvSearchResponseListener callback) {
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
        new AdvSearchRequestDefaultEncoder().encode(request, dos);
    }

    public void consumeReply(final InputStream is, final ServiceCall sc) throws IOException {
        super.consumeReply(is, sc);
        final DataInputStream dis = is instanceof DataInputStream ? (DataInputStream) is : new DataInputStream(is);
        if (DefaultDecoder.isErrorResponse(dis)) {
            final ApplicationException e = DefaultDecoder.decodeApplicationException(dis);
            callback.error(e, serviceCall);
        } else {
            // The one-piece calls pass null and use the returned object; passing this instead
            // makes the parts arrive through receivedObject while decoding runs.
            new AdvSearchResponseDefaultDecoder().decode(dis, this);
        }
    }

    public void aboutToReceiveArrayOfSize(final int size, final int[] path) {
        // The listener is told no sizes.
    }

    public void receivedObject(final Object data, final int[] path) {
        // An empty path stands for the whole response. Marking it received makes a later cancel()
        // do nothing, and the listener hears nothing more after its last part.
        if (path.length < 1) {
            serviceCall.allDataReceived();
            // The listener has no completion callback.
            return;
        }
        // path[0] picks the part. For example, a path of {1} delivers the AdvSearchResults, and a
        // part under any other index is dropped without a callback.
        switch (path[0]) {
        case 1:
            callback.receivedMainResults((AdvSearchResults) data, serviceCall);
            break;

        default:
            break;
        }
    }
}
