/*
 * Runs a logout exchange: produceRequestData stores the transport's call and encodes the
 * LogoutRequest, and consumeReply, after the base class has read, decodes either an
 * ApplicationException for error or a LogoutResponse for completed. The LogoutResponseListener
 * gets at most one of these per reply.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.Encoder;
import com.amazon.rio.j2me.client.codec.LogoutRequestDefaultEncoder;
import com.amazon.rio.j2me.client.codec.LogoutResponseDefaultDecoder;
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

public class LogoutClientRequestReply extends BaseClientRequestReply {

    private final LogoutRequest request;
    private final LogoutResponseListener callback;

	/**
	 * Request and callback are fixed at construction, and the callback receives every outcome of
	 * consumeReply.
	 */
	public LogoutClientRequestReply(ServiceCallImpl serviceCall, LogoutRequest request,
    	        LogoutResponseListener callback) {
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
        // Recorded first, so the underlying call is linked to serviceCall whatever happens during
        // encoding.
        serviceCall.setUnderlyingCall(sc);
        // A stream that is already a DataOutputStream is used directly; any other stream is
        // wrapped, and writes pass through to it.
        DataOutputStream stream = (os instanceof DataOutputStream) ? (DataOutputStream)os : new DataOutputStream(os);
        Encoder encoder = new LogoutRequestDefaultEncoder();
        encoder.encode(request, stream);
    }

    @Override
    public void consumeReply(InputStream is, ServiceCall sc) throws IOException {
        // Runs before the error check, so the base class sees the start of the reply.
        super.consumeReply(is,sc);
        DataInputStream dis;
        if (is instanceof DataInputStream)
            dis = (DataInputStream)is;
        else
            dis = new DataInputStream(is);

        // When this is true the exception is sent to error and the success path below is skipped.
        if (DefaultDecoder.isErrorResponse(dis)) {
            ApplicationException e = DefaultDecoder.decodeApplicationException(dis);
            /*
             * assert e.getMessage() on your response listener to know the
             * source of the error.
             */
            callback.error(e, serviceCall);
        } else {
            /* LogoutResponse */
            LogoutResponse response = (LogoutResponse) new LogoutResponseDefaultDecoder().decode(dis, null);
            // Reached only on success; it runs before completed, so the call is marked received
            // before the listener runs.
            serviceCall.allDataReceived();
            callback.completed(response, serviceCall);
        }
    }
}
