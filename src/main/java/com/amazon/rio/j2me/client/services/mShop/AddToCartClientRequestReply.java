package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.CartAdditionRequestDefaultEncoder;
import com.amazon.rio.j2me.client.codec.CartItemsDefaultDecoder;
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
 * {@link AddToCartClientRequestReply} encodes a {@link CartAdditionRequest}
 * and passes the decoded reply, or the error, to an
 * {@link AddToCartResponseListener}.
 */
public final class AddToCartClientRequestReply extends BaseClientRequestReply {

    /**
     * Both fields are fixed at construction, so each produceRequestData call encodes the same cart
     * addition.
     */
    private final CartAdditionRequest request;
    private final AddToCartResponseListener callback;
    /**
     * Constructor to create new instance of {@link AddToCartClientRequestReply}
     * 
     * @param serviceCall
     *            instance of {@link ServiceCallImpl} for this call
     * @param request
     *            instance of data object {@link CartAdditionRequest}
     * @param callback
     *            instance of {@link AddToCartResponseListener}
     * 
     */
    public AddToCartClientRequestReply(final ServiceCallImpl serviceCall, final CartAdditionRequest request, final AddToCartResponseListener callback) {
        super(serviceCall);
        this.request = request;
        this.callback=callback;
    }
    
    /**
     * This exposes the cart listener to the base class as a plain ResponseListener.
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
        // The underlying call is set before writing begins, so it is linked even if encoding fails
        // partway.
        serviceCall.setUnderlyingCall(sc);
        
        
        // The stream is wrapped only when needed, which avoids stacking DataOutputStreams on one
        // stream.
        DataOutputStream dos = os instanceof DataOutputStream ? 
                               (DataOutputStream)os : new DataOutputStream(os);
        
        
        new CartAdditionRequestDefaultEncoder();
        CartAdditionRequestDefaultEncoder.encode(this.request, dos);
    }
    /**
     * This will be invoked when the response has been received.
     * 
     * @param is InputStream
     * @param sc ServiceCall 
     * @throws IOException
     */
    public void consumeReply(final InputStream is, final ServiceCall sc) throws IOException {
        // The base class sees the reply before any decoding happens here.
        super.consumeReply(is, sc);
        DataInputStream dis = (is instanceof DataInputStream) ?
                 (DataInputStream)is : new DataInputStream(is);
        // An error reply goes only to the listener's error method. allDataReceived is not called
        // on this path.
        if(DefaultDecoder.isErrorResponse(dis)) {
            ApplicationException err = DefaultDecoder.decodeApplicationException(dis);
            this.callback.error(err, serviceCall);
        } else {
            
            new CartItemsDefaultDecoder();
            // A successful reply decodes to CartItems. A decode IOException skips both calls
            // below.
            CartItems response = CartItemsDefaultDecoder.decode_2(dis, null);
            //allDataReceived invoke when client will finish to read data from dis.
            serviceCall.allDataReceived();
            // The listener runs after allDataReceived, once reading of the stream is done.
            this.callback.completed(response, serviceCall);
        }
    }
}
