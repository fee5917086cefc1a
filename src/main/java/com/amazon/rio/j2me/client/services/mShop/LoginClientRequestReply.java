/*
 * Handles one login exchange over a service call. produceRequestData records the transport's call
 * and encodes the LoginRequest. consumeReply, called later with the reply stream, first defers to
 * the base class and then tells the LoginResponseListener either of an ApplicationException or of
 * a decoded LoginResponse.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.Encoder;
import com.amazon.rio.j2me.client.codec.LoginRequestDefaultEncoder;
import com.amazon.rio.j2me.client.codec.LoginResponseDefaultDecoder;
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

public class LoginClientRequestReply extends BaseClientRequestReply {

    private final LoginRequest request;
    private final LoginResponseListener callback;

	/**
	 * Request and callback are stored once and never replaced; nothing checks them for null.
	 */
	public LoginClientRequestReply(ServiceCallImpl serviceCall, LoginRequest request,
    	        LoginResponseListener callback) {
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
        // Set before encoding starts, so the underlying call is recorded even if encode throws.
        serviceCall.setUnderlyingCall(sc);
        // Wraps os only when it is not already a DataOutputStream; a new wrapper writes through to
        // os without copying.
        DataOutputStream stream = (os instanceof DataOutputStream) ? (DataOutputStream)os : new DataOutputStream(os);
        Encoder encoder = new LoginRequestDefaultEncoder();
        encoder.encode(request, stream);
    }

    @Override
    public void consumeReply(InputStream is, ServiceCall sc) throws IOException {
        // The base class reads from the stream first, so the checks below start where it stopped.
        super.consumeReply(is,sc);
        DataInputStream dis;
        if (is instanceof DataInputStream)
            dis = (DataInputStream)is;
        else
            dis = new DataInputStream(is);

        // An error reply goes only to error; no LoginResponse is decoded in that case.
        if (DefaultDecoder.isErrorResponse(dis)) {
            ApplicationException e = DefaultDecoder.decodeApplicationException(dis);
            /*
             * assert e.getMessage() on your response listener to know the
             * source of the error.
             */
            callback.error(e, serviceCall);
        } else {
            /* LoginResponse */
            LoginResponse response = (LoginResponse) new LoginResponseDefaultDecoder().decode(dis, null);
            // Marks the call complete only after a successful decode, and before the listener is
            // told.
            serviceCall.allDataReceived();
            callback.completed(response, serviceCall);
        }
    }
}
