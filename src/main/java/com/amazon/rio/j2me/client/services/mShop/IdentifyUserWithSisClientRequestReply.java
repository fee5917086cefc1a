/*
 * Runs one identify-user-with-SIS service call. produceRequestData encodes the
 * IdentifyUserWithSisRequest onto the outgoing stream, and consumeReply decodes the reply for an
 * IdentifyUserWithSisResponseListener. A reply is either an error, decoded to an
 * ApplicationException and sent to callback.error, or a single IdentifyUserWithSisResponse decoded
 * in one pass and sent to callback.completed.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.Encoder;
import com.amazon.rio.j2me.client.codec.IdentifyUserWithSisRequestDefaultEncoder;
import com.amazon.rio.j2me.client.codec.IdentifyUserWithSisResponseDefaultDecoder;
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

public class IdentifyUserWithSisClientRequestReply extends BaseClientRequestReply {

    private final IdentifyUserWithSisResponseListener callback;
    
    private final IdentifyUserWithSisRequest request;
    
    public IdentifyUserWithSisClientRequestReply(final ServiceCallImpl serviceCall, IdentifyUserWithSisRequest request_,
            IdentifyUserWithSisResponseListener responseListener_) {
        super(serviceCall);
        request = request_;
        callback = responseListener_;
    }

    @Override
    protected ResponseListener getCallback() {
        return callback;
    }

    public void produceRequestData(OutputStream os, ServiceCall sc) throws IOException {
        // Links the wrapped call to the transport's ServiceCall before the request is encoded.
        serviceCall.setUnderlyingCall(sc);
        // Wraps the stream only when it is not already a DataOutputStream.
        DataOutputStream stream = (os instanceof DataOutputStream) ? (DataOutputStream) os : new DataOutputStream(os);
        final Encoder encoder = new IdentifyUserWithSisRequestDefaultEncoder();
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
        
        // This check chooses exactly one outcome per reply: error for an error reply, otherwise
        // completed.
        if (DefaultDecoder.isErrorResponse(dis)) {
            final ApplicationException e = DefaultDecoder.decodeApplicationException(dis);
            callback.error(e, serviceCall);
        } else {
            // No streaming listener is given, so the whole decoded response comes back as the
            // return value and is cast to its type.
            final IdentifyUserWithSisResponse response = (IdentifyUserWithSisResponse) new IdentifyUserWithSisResponseDefaultDecoder().decode(dis, null);
            // The call is marked fully received before the listener is told, so the listener sees
            // a finished call.
            serviceCall.allDataReceived();
            callback.completed(response, serviceCall);
        }
    }

}
