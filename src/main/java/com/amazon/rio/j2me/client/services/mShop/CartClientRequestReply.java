/*
 * Sends a cart request and hands the decoded reply to a CartResponseListener. produceRequestData
 * links the transport call to the wrapper and encodes the request. consumeReply later reads the
 * reply and takes one of two paths. On an error marker it passes an ApplicationException to
 * callback.error; otherwise it decodes one CartItems object and passes it to callback.completed.
 * Both listener calls get the ServiceCallImpl given at construction, not the raw ServiceCall
 * argument.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.CartItemsDefaultDecoder;
import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.Encoder;
import com.amazon.rio.j2me.client.codec.NullDefaultEncoder;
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
 * 
 * Client glue
 * 
 * 
 */
public class CartClientRequestReply extends BaseClientRequestReply {

    private final Null request;
    private final CartResponseListener callback;
    
    public CartClientRequestReply(ServiceCallImpl serviceCall, Null request_, CartResponseListener callback) {
        super(serviceCall);
        this.request = request_;
        this.callback = callback;
    }
    
    @Override
    protected ResponseListener getCallback() {
        return callback;
    }
    
    public void produceRequestData(OutputStream os, ServiceCall sc) throws IOException {
        // The wrapper is bound to this exchange's transport call before any request bytes are
        // written.
        serviceCall.setUnderlyingCall(sc);
        // An existing DataOutputStream is reused so the stream is not wrapped twice; otherwise a
        // new wrapper writes through to os.
        final DataOutputStream stream = os instanceof DataOutputStream ? (DataOutputStream) os : new DataOutputStream(os);
        final Encoder encoder = new NullDefaultEncoder();
        encoder.encode(request, stream);
    }
    
	public void consumeReply(InputStream is, ServiceCall sc) throws IOException {
		// The base class handling runs first, before this method reads anything from the reply
		// stream.
		super.consumeReply(is,sc);
		final DataInputStream dis;
		if (is instanceof DataInputStream) {
			dis = (DataInputStream) is;
		} else {
			dis = new DataInputStream(is);
		}
		// The check and the decode share one stream, so the check must come before the decoder
		// reads from dis.
		if (DefaultDecoder.isErrorResponse(dis)) {
			ApplicationException e = DefaultDecoder.decodeApplicationException(dis);
            callback.error(e,serviceCall);
		} else {
            // No streamed listener is given, so the whole reply comes back as one object and is
            // cast to CartItems.
            final CartItems response = (CartItems) new CartItemsDefaultDecoder().decode(dis, null);
			// The call is marked as fully received before the listener is told it completed, the
			// same order the deals reply uses.
			serviceCall.allDataReceived();
            callback.completed(response,serviceCall);
		}
	}
}
