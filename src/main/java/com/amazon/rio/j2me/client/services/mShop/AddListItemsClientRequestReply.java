package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.AddListItemsRequestDefaultEncoder;
import com.amazon.rio.j2me.client.codec.AddListItemsResponseDefaultDecoder;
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

/**
 * {@link AddListItemsClientRequestReply} encodes an {@link AddListItemsRequest}
 * and passes the decoded reply, or the error, to an
 * {@link AddListItemsResponseListener}.
 */
public final class AddListItemsClientRequestReply extends BaseClientRequestReply {

    /**
     * Both fields are fixed at construction, so every call to produceRequestData encodes this same
     * request object.
     */
    private final AddListItemsRequest request;
    private final AddListItemsResponseListener callback;
    /**
     * Constructor to create new instance of {@link AddListItemsClientRequestReply}
     * 
     * @param serviceCall
     *            instance of {@link ServiceCallImpl} for this call
     * @param request
     *            instance of data object {@link AddListItemsRequest}
     * @param callback
     *            instance of {@link AddListItemsResponseListener}
     * 
     */
    public AddListItemsClientRequestReply(final ServiceCallImpl serviceCall, final AddListItemsRequest request, final AddListItemsResponseListener callback) {
        super(serviceCall);
        this.request = request;
        this.callback=callback;
    }
    
    /**
     * This hands the listener to the base class under the general ResponseListener type.
     */
    protected ResponseListener getCallback() {
        return this.callback;
    }
    
    /**
     * Writes the encoded request to the given stream.
     * 
     * @param os OutputStream
     * @param sc ServiceCall
     * @throws IOException
     */
    public void produceRequestData(final OutputStream os, final ServiceCall sc) throws IOException {
        // The underlying call is linked before any byte is written, so it is in place even if
        // encoding throws.
        serviceCall.setUnderlyingCall(sc);
        
        
        // An existing DataOutputStream is reused so that no second wrapper is layered over it.
        DataOutputStream dos = os instanceof DataOutputStream ? 
                               (DataOutputStream)os : new DataOutputStream(os);
        
        
        new AddListItemsRequestDefaultEncoder();
        AddListItemsRequestDefaultEncoder.encode(this.request, dos);
    }
    /**
     * This will be invoked when the response has been received.
     * 
     * @param is InputStream
     * @param sc ServiceCall 
     * @throws IOException
     */
    public void consumeReply(final InputStream is, final ServiceCall sc) throws IOException {
        // The base class handles the reply first, before this method reads any bytes.
        super.consumeReply(is, sc);
        DataInputStream dis = (is instanceof DataInputStream) ?
                 (DataInputStream)is : new DataInputStream(is);
        // An error reply reaches only the listener's error method. allDataReceived is not called
        // on this branch.
        if(DefaultDecoder.isErrorResponse(dis)) {
            ApplicationException err = DefaultDecoder.decodeApplicationException(dis);
            this.callback.error(err, serviceCall);
        } else {
            
            new AddListItemsResponseDefaultDecoder();
            // The whole response is decoded first. If decoding throws an IOException, neither
            // allDataReceived nor completed runs.
            AddListItemsResponse response = AddListItemsResponseDefaultDecoder.decode_2(dis, null);
            //allDataReceived invoke when client will finish to read data from dis.
            serviceCall.allDataReceived();
            // completed runs only after allDataReceived, so the listener is told after reading has
            // finished.
            this.callback.completed(response, serviceCall);
        }
    }
}
