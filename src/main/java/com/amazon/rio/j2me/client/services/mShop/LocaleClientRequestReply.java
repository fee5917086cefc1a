/*
 * Sends a locale request through a service call and turns the reply into a call on a
 * LocaleResponseListener. produceRequestData must run first: it stores the transport's call and
 * encodes the request. consumeReply then lets the base class read, checks for an error marker, and
 * decodes either an ApplicationException or a LocaleResponse for the listener.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.Encoder;
import com.amazon.rio.j2me.client.codec.LocaleRequestDefaultEncoder;
import com.amazon.rio.j2me.client.codec.LocaleResponseDefaultDecoder;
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

public class LocaleClientRequestReply extends BaseClientRequestReply {

    private final LocaleRequest request;
    private final LocaleResponseListener callback;

	/**
	 * Keeps the request and the callback in final fields. Neither is checked for null, so a null
	 * callback would only fail once a reply is handled.
	 */
	public LocaleClientRequestReply(ServiceCallImpl serviceCall, LocaleRequest request,
    	        LocaleResponseListener callback) {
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
        // Stores the underlying call before writing, so it is set even when the encoder fails
        // partway through.
        serviceCall.setUnderlyingCall(sc);
        // Avoids wrapping a DataOutputStream twice. A fresh wrapper passes writes directly to os.
        DataOutputStream stream = (os instanceof DataOutputStream) ? (DataOutputStream)os : new DataOutputStream(os);
        Encoder encoder = new LocaleRequestDefaultEncoder();
        encoder.encode(request, stream);
    }

    @Override
    public void consumeReply(InputStream is, ServiceCall sc) throws IOException {
        // Base-class handling comes first and consumes whatever it reads from the stream.
        super.consumeReply(is,sc);
        DataInputStream dis;
        if (is instanceof DataInputStream)
            dis = (DataInputStream)is;
        else
            dis = new DataInputStream(is);

        // On an error reply only error is called, and the stream is not decoded as a
        // LocaleResponse.
        if (DefaultDecoder.isErrorResponse(dis)) {
            ApplicationException e = DefaultDecoder.decodeApplicationException(dis);
            /*
             * assert e.getMessage() on your response listener to know the
             * source of the error.
             */
            callback.error(e, serviceCall);
        } else {
            /* LocaleResponse */
            LocaleResponse response = (LocaleResponse) new LocaleResponseDefaultDecoder().decode(dis, null);
            // Called only on the success path, just before the listener gets the decoded response.
            serviceCall.allDataReceived();
            callback.completed(response, serviceCall);
        }
    }
}
