/*
 * Sends a categorized deals request and passes the decoded reply to a listener piece by piece.
 * produceRequestData binds the transport call to the wrapper and encodes the request. consumeReply
 * either reports an ApplicationException or runs a decoder that calls back into this object as a
 * StreamedResponseListener. Each callback carries a path of field numbers that routes the decoded
 * value. Items of field 0 go to receivedCategoryDeals with their array index, and field 1 goes to
 * receivedMsToCacheExpires. An empty path marks the end of the reply.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.CategorizedDealsRequestDefaultEncoder;
import com.amazon.rio.j2me.client.codec.CategorizedDealsResponseDefaultDecoder;
import com.amazon.rio.j2me.client.codec.Decoder;
import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.Encoder;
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

/**
 * 
 * Client glue
 * 
 * 
 */
public class CategorizedDealsClientRequestReply extends BaseClientRequestReply implements StreamedResponseListener {

    private final CategorizedDealsRequest request;
    private final CategorizedDealsResponseListener callback;
    
    public CategorizedDealsClientRequestReply(ServiceCallImpl serviceCall, CategorizedDealsRequest request_, CategorizedDealsResponseListener callback) {
        super(serviceCall);
        this.request = request_;
        this.callback = callback;
    }
    
    @Override
    protected ResponseListener getCallback() {
        return callback;
    }
    
    public void produceRequestData(OutputStream os, ServiceCall sc) throws IOException {
        serviceCall.setUnderlyingCall(sc);
        final DataOutputStream stream = os instanceof DataOutputStream ? (DataOutputStream) os : new DataOutputStream(os);
        final Encoder encoder = new CategorizedDealsRequestDefaultEncoder();
        encoder.encode(request, stream);
    }
    
	public void consumeReply(InputStream is, ServiceCall sc) throws IOException {
		super.consumeReply(is,sc);
		final DataInputStream dis;
		if (is instanceof DataInputStream) {
			dis = (DataInputStream) is;
		} else {
			dis = new DataInputStream(is);
		}
		if (DefaultDecoder.isErrorResponse(dis)) {
			ApplicationException e = DefaultDecoder.decodeApplicationException(dis);
            callback.error(e,serviceCall);
		} else {
            final Decoder decoder = new CategorizedDealsResponseDefaultDecoder();
            // This object is passed as the listener, so the decode drives
            // aboutToReceiveArrayOfSize and receivedObject instead of returning a value.
            decoder.decode(dis, this);
		}
	}
    
    public void aboutToReceiveArrayOfSize(int size, final int path[]) {
        // Only the size is forwarded. The path is dropped, so the listener cannot tell which array
        // the size belongs to.
        callback.aboutToReceiveArrayOfSize(size,serviceCall);
    }
    
    public void receivedObject(Object data, final int path[]) {
        // An empty path means the whole record is done. The call is marked as fully received, then
        // completed is sent, and the return stops path[0] from being read.
        if (path.length < 1) {
            serviceCall.allDataReceived();
            callback.completed(serviceCall);
            return;
        }
        switch (path[0]) {
        case 0:
            // A path such as {0, 3} carries the category deals at index 3. A path of just {0}
            // refers to the array itself and is ignored.
            if (path.length > 1) {
                callback.receivedCategoryDeals((CategoryDeals) data, path[1], serviceCall);
            }
            break;
        case 1:
            // The value is cast to Integer, so a decoded value of any other type throws
            // ClassCastException here.
            callback.receivedMsToCacheExpires((Integer) data, serviceCall);
            break;
        default:
            // Any other field number throws an unchecked exception, which leaves the decode and
            // reaches consumeReply's caller.
            throw new RuntimeException("Unexpected field number " + path[0] + " for record of Rio type 'Categorized_Deals_Response'");
        }
    }
}
