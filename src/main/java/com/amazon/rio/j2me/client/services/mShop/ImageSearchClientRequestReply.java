/*
 * Runs one photo search call. produceRequestData encodes a PhotoSearchRequest, and consumeReply
 * turns the reply into either an ApplicationException for callback.error or a Vector of
 * SearchResult for callback.completed. Unlike the home-grid reply, the result array is decoded in
 * full before the listener hears anything, so results arrive as one list rather than item by item.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.Encoder;
import com.amazon.rio.j2me.client.codec.PhotoSearchRequestDefaultEncoder;
import com.amazon.rio.j2me.client.codec.SearchResultDefaultDecoder;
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
import java.util.Vector;

public class ImageSearchClientRequestReply extends BaseClientRequestReply {

    private final ImageSearchResponseListener callback;
    
    private final PhotoSearchRequest request;
    
    public ImageSearchClientRequestReply(final ServiceCallImpl serviceCall, PhotoSearchRequest request_,
            ImageSearchResponseListener responseListener_) {
        super(serviceCall);
        request = request_;
        callback = responseListener_;
    }

    @Override
    protected ResponseListener getCallback() {
        return callback;
    }

    public void produceRequestData(OutputStream os, ServiceCall sc) throws IOException {
        // Links the wrapped call to the transport's ServiceCall before the search request is
        // encoded.
        serviceCall.setUnderlyingCall(sc);
        DataOutputStream stream = (os instanceof DataOutputStream) ? (DataOutputStream) os : new DataOutputStream(os);
        final Encoder encoder = new PhotoSearchRequestDefaultEncoder();
        encoder.encode(request, stream);
    }

    public void consumeReply(InputStream is, ServiceCall sc) throws IOException {
        // The base class handles the reply first, before this method reads any of it.
        super.consumeReply(is, sc);
        final DataInputStream dis;
        if (is instanceof DataInputStream)
            dis = (DataInputStream) is;
        else
            dis = new DataInputStream(is);
        
        // This check chooses exactly one outcome per reply: error or completed.
        if (DefaultDecoder.isErrorResponse(dis)) {
            final ApplicationException e = DefaultDecoder.decodeApplicationException(dis);
            callback.error(e, serviceCall);
        } else {
            // The array decoder applies SearchResultDefaultDecoder to each element and returns all
            // elements together, cast here to a Vector. A null listener means nothing is streamed.
            final Vector<SearchResult> response = (Vector) DefaultDecoder.getArrayInstance(
                    new SearchResultDefaultDecoder()).decode(dis, null);
            // The call is marked fully received before completed is fired.
            serviceCall.allDataReceived();
            callback.completed(response, serviceCall);
        }
    }

}
