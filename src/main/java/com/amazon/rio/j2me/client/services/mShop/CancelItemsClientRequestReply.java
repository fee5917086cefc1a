/*
 * Runs one cancel-items exchange by sending a CancelItemRequest and passing the decoded reply to a
 * CancelItemsResponseListener. produceRequestData first links the wrapping serviceCall to the
 * transport call and encodes the request. Then consumeReply decodes either an application error or
 * a CancelItemsResponse and calls the matching listener method with that same serviceCall.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.CancelItemRequestDefaultEncoder;
import com.amazon.rio.j2me.client.codec.CancelItemsResponseDefaultDecoder;
import com.amazon.rio.j2me.client.codec.DefaultDecoder;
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

public class CancelItemsClientRequestReply extends BaseClientRequestReply
{
    public CancelItemsClientRequestReply(ServiceCallImpl serviceCall,
            CancelItemRequest request, CancelItemsResponseListener callback)
    {
        super(serviceCall);
        this.request = request;
        this.callback = callback;
    }

    @Override
    protected ResponseListener getCallback()
    {
        return callback;
    }

    @Override
    public void produceRequestData(OutputStream os, ServiceCall sc) throws IOException
    {
        // Links the wrapper to the transport call before any bytes are written, so later callbacks
        // refer to this exchange.
        serviceCall.setUnderlyingCall(sc);
        DataOutputStream dos;
        // Reuses the stream when it already is a DataOutputStream instead of adding another
        // wrapper layer.
        dos = (os instanceof DataOutputStream) ? (DataOutputStream)os : new DataOutputStream(os);
        new CancelItemRequestDefaultEncoder().encode(request,dos);
    }

    @Override
    public void consumeReply(InputStream is, ServiceCall sc) throws IOException
    {
        super.consumeReply(is, sc);
        DataInputStream dis;
        dis = (is instanceof DataInputStream) ? (DataInputStream) is : new DataInputStream(is);
        // An error reply goes to callback.error, and on that path allDataReceived is not called.
        if (DefaultDecoder.isErrorResponse(dis)) {
                     ApplicationException e =
                         DefaultDecoder
                         .decodeApplicationException(dis);
                     callback.error(e, serviceCall);
                     }
                     else {
                         CancelItemsResponse response =
                                 (new CancelItemsResponseDefaultDecoder())
                                 .decode(dis,null);
                         // Marks the call complete before the listener runs, so completed sees a
                         // finished call.
                         serviceCall.allDataReceived();
                         callback.completed(response,serviceCall);
                     }
    }

    private final CancelItemRequest request;
    private final CancelItemsResponseListener callback;
}
