/*
 * Runs one configuredSearch exchange whose reply is streamed. produceRequestData only ties the
 * transport call to serviceCall. consumeReply either reports an error or hands the stream to
 * SearchResultsDefaultDecoder, with this object as its listener. The decoder then calls back
 * aboutToReceiveArrayOfSize and receivedObject, and receivedObject routes each piece by its path
 * to the matching ConfiguredSearchResponseListener method. Completion is signalled through an
 * empty path rather than after decode returns.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.StreamedResponseListener;
import com.amazon.rio.j2me.client.codec.SearchResultsDefaultDecoder;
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
 * Encodes the request of the configuredSearch call and hands each part of the streamed reply, as it is
 * decoded, to a {@link ConfiguredSearchResponseListener}.
 */
public final class ConfiguredSearchClientRequestReply extends BaseClientRequestReply implements StreamedResponseListener {

    private final ConfiguredSearchRequest request;
    private final ConfiguredSearchResponseListener callback;

    public ConfiguredSearchClientRequestReply(final ServiceCallImpl serviceCall, final ConfiguredSearchRequest request, final ConfiguredSearchResponseListener callback) {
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
        // ConfiguredSearchRequest has no fields, so the request body is empty.
    }

    public void consumeReply(final InputStream is, final ServiceCall sc) throws IOException {
        super.consumeReply(is, sc);
        final DataInputStream dis = is instanceof DataInputStream ? (DataInputStream) is : new DataInputStream(is);
        if (DefaultDecoder.isErrorResponse(dis)) {
            final ApplicationException e = DefaultDecoder.decodeApplicationException(dis);
            callback.error(e, serviceCall);
        } else {
            // No allDataReceived or completed here: both happen in receivedObject when the decoder
            // reports an empty path.
            new SearchResultsDefaultDecoder().decode(dis, this);
        }
    }

    public void aboutToReceiveArrayOfSize(final int size, final int[] path) {
        // The path is dropped, so the listener learns only the size, not which array it belongs
        // to.
        callback.aboutToReceiveArrayOfSize(size, serviceCall);
    }

    public void receivedObject(final Object data, final int[] path) {
        // An empty path means the whole reply has been decoded; this is the only place in the
        // class where allDataReceived and completed run.
        if (path.length < 1) {
            serviceCall.allDataReceived();
            callback.completed(serviceCall);
            return;
        }
        // path[0] picks the reply field and path[1], when present, the element index. For example,
        // {1, 3} gives receivedSearchResult(data, 3), while {1} alone is skipped because it has no
        // index.
        switch (path[0]) {
        case 0:
            callback.receivedCounts((SearchResultsCounts) data, serviceCall);
            break;
        case 1:
            if (path.length > 1) {
                callback.receivedSearchResult((SearchResult) data, path[1], serviceCall);
            }
            break;
        case 2:
            if (path.length > 1) {
                callback.receivedImage((byte[]) data, path[1], serviceCall);
            }
            break;
        case 3:
            if (path.length > 1) {
                callback.receivedCategoryResult((CategoryResult) data, path[1], serviceCall);
            }
            break;
        case 4:
            callback.receivedQueryDescriptor((QueryDescriptor) data, serviceCall);
            break;

        // Unknown field numbers are ignored.
        default:
            break;
        }
    }
}
