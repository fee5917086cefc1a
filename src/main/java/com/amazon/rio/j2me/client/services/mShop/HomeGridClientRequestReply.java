/*
 * Runs one home-grid service call. produceRequestData writes a Null request with
 * NullDefaultEncoder, and consumeReply reads the reply and reports it to a
 * HomeGridResponseListener. An error reply becomes an ApplicationException sent to callback.error.
 * A successful reply is an array of GenericCell that is decoded in streaming form, with this
 * object passed to the decoder as its listener. The callback then gets the array size, each cell
 * with its index, and finally completed.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.Decoder;
import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.Encoder;
import com.amazon.rio.j2me.client.codec.GenericCellDefaultDecoder;
import com.amazon.rio.j2me.client.codec.NullDefaultEncoder;
import com.amazon.rio.j2me.client.codec.StreamedResponseListener;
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

public class HomeGridClientRequestReply extends BaseClientRequestReply implements StreamedResponseListener {

    private final HomeGridResponseListener callback;
    
    private final Null request;
    
    public HomeGridClientRequestReply(final ServiceCallImpl serviceCall, Null request_,
            HomeGridResponseListener responseListener_) {
        super(serviceCall);
        request = request_;
        callback = responseListener_;
    }

    @Override
    protected ResponseListener getCallback() {
        return callback;
    }

    public void produceRequestData(OutputStream os, ServiceCall sc) throws IOException {
        // Links the wrapped call to the transport's ServiceCall before any request bytes are
        // written.
        serviceCall.setUnderlyingCall(sc);
        // Reuses the stream when it is already a DataOutputStream, so no second wrapper is layered
        // over it.
        DataOutputStream stream = (os instanceof DataOutputStream) ? (DataOutputStream) os : new DataOutputStream(os);
        final Encoder encoder = new NullDefaultEncoder();
        encoder.encode(request, stream);
    }

    public void consumeReply(InputStream is, ServiceCall sc) throws IOException {
        super.consumeReply(is, sc);
        final DataInputStream dis;
        if (is instanceof DataInputStream)
            dis = (DataInputStream) is;
        else
            dis = new DataInputStream(is);
        
        if (DefaultDecoder.isErrorResponse(dis)) {
            final ApplicationException e = DefaultDecoder.decodeApplicationException(dis);
            callback.error(e, serviceCall);
        } else {
            // Passing this as the listener means the decoded results reach the callback through
            // aboutToReceiveArrayOfSize and receivedObject, not through a return value.
            final Decoder decoder = DefaultDecoder.getArrayInstance(new GenericCellDefaultDecoder());
            decoder.decode(dis, this);
        }
    }

    public void aboutToReceiveArrayOfSize(int size, int[] path) {
        callback.aboutToReceiveArrayOfSize(size, serviceCall);
    }

    public void receivedObject(Object data, int[] path) {
        // An empty path is treated as the end of the whole array. The call is marked fully
        // received before completed fires. Otherwise path[0] is forwarded as the cell's index, for
        // example 2 for the third cell.
        if (path.length < 1) {
            serviceCall.allDataReceived();
            callback.completed(serviceCall);
        }
        else
            callback.receivedGenericCell((GenericCell) data, path[0], serviceCall);
    }

}
