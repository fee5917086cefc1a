/*
 * Carries one local-stores request through a service call and routes the reply to a typed
 * listener. The transport calls produceRequestData first, which records the underlying call and
 * encodes the request, and then consumeReply, which lets the base class read first and then
 * decodes either an application error or a LocalStoresResponse. Each reply reaches the callback
 * through at most one of error or completed.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.Encoder;
import com.amazon.rio.j2me.client.codec.LocalStoresRequestDefaultEncoder;
import com.amazon.rio.j2me.client.codec.LocalStoresResponseDefaultDecoder;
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

public class LocalStoresClientRequestReply extends BaseClientRequestReply {

    private final LocalStoresRequest request;
    private final LocalStoresResponseListener callback;

	/**
	 * The request and the callback are fixed for the life of the object. The same request is
	 * encoded on each call to produceRequestData, and neither argument is checked for null here.
	 */
	public LocalStoresClientRequestReply(ServiceCallImpl serviceCall, LocalStoresRequest request,
    	        LocalStoresResponseListener callback) {
    	    super(serviceCall);
    	    this.request = request;
            this.callback = callback;
    	}

    @Override
    protected ResponseListener getCallback() {
        return callback;
    }

    @Override
    public void produceRequestData(OutputStream os, ServiceCall sc) throws IOException {
        // Records the transport's call in serviceCall before encoding, so the link is already set
        // even if encoding throws.
        serviceCall.setUnderlyingCall(sc);
        // Reuses the stream when it is already a DataOutputStream and otherwise wraps it. The
        // wrapper writes straight through to os.
        DataOutputStream stream = (os instanceof DataOutputStream) ? (DataOutputStream)os : new DataOutputStream(os);
        Encoder encoder = new LocalStoresRequestDefaultEncoder();
        encoder.encode(request, stream);
    }

    @Override
    public void consumeReply(InputStream is, ServiceCall sc) throws IOException {
        // The base class sees the stream first, so anything it reads is no longer there for the
        // error check below.
        super.consumeReply(is,sc);
        DataInputStream dis;
        if (is instanceof DataInputStream)
            dis = (DataInputStream)is;
        else
            dis = new DataInputStream(is);

        // An error reply is decoded into an ApplicationException and handed to error, and the
        // response decoder is then not run.
        if (DefaultDecoder.isErrorResponse(dis)) {
            ApplicationException e = DefaultDecoder.decodeApplicationException(dis);
            /*
             * assert e.getMessage() on your response listener to know the
             * source of the error.
             */
            callback.error(e, serviceCall);
        } else {
            /* LocalStoresResponse */
            LocalStoresResponse response = (LocalStoresResponse) new LocalStoresResponseDefaultDecoder().decode(dis, null);
            // Marks all data as received only on success, and before completed runs; an error
            // reply skips this step.
            serviceCall.allDataReceived();
            callback.completed(response, serviceCall);
        }
    }
}
