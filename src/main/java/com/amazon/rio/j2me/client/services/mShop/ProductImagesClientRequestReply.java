/*
 * Sends a product-images request and streams the decoded reply to a ProductImagesResponseListener.
 * produceRequestData encodes the request onto the outgoing stream. consumeReply reads the reply:
 * an error response becomes an ApplicationException handed to callback.error; otherwise an array
 * decoder reads it and reports back through aboutToReceiveArrayOfSize and receivedObject. Those
 * two methods pass each event on to the callback with the wrapping serviceCall.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.Decoder;
import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.Encoder;
import com.amazon.rio.j2me.client.codec.ProductImagesRequestDefaultEncoder;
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

public class ProductImagesClientRequestReply extends BaseClientRequestReply implements StreamedResponseListener {

	
	private final ProductImagesRequest request;
	private final ProductImagesResponseListener callback;
	
	public ProductImagesClientRequestReply(ServiceCallImpl serviceCall, ProductImagesRequest request, 
							ProductImagesResponseListener callback) {
		super(serviceCall);
		this.request = request;
		this.callback = callback;
	}

	// override
	protected ResponseListener getCallback () {
		return this.callback;
	}
	
	// override
	public void produceRequestData(OutputStream os, ServiceCall sc) throws IOException {
		// Links the wrapping serviceCall to the low-level call before encoding, so the serviceCall
		// handed to the callback later refers to this call.
		this.serviceCall.setUnderlyingCall(sc);
		DataOutputStream stream = null;
		// An existing DataOutputStream is used as is, so it is not wrapped a second time;
		// consumeReply handles its input stream the same way.
		if (os instanceof DataOutputStream) {
			stream = (DataOutputStream) os;
		} else {
			stream = new DataOutputStream(os);
		}
		
		Encoder encoder = new ProductImagesRequestDefaultEncoder();
		encoder.encode(request, stream);
	}
	
	// override
	public void consumeReply(InputStream is, ServiceCall sc) throws IOException {
		super.consumeReply(is, sc);
		
		DataInputStream dis = null;
		if (is instanceof DataInputStream) {
			dis = (DataInputStream) is;
		} else {
			dis = new DataInputStream(is);
		}

		// On an error response only callback.error is called: no image data is decoded, so
		// receivedImage and completed are not called for this reply.
		if (DefaultDecoder.isErrorResponse(dis)) {
			ApplicationException e = DefaultDecoder.decodeApplicationException(dis);
			callback.error(e, this.serviceCall);
		} else {
			@SuppressWarnings("unchecked")
			Decoder decoder = DefaultDecoder.getArrayInstance(DefaultDecoder.getOctetArrayInstance());
			decoder.decode(dis, this);
		}
	}

    public void aboutToReceiveArrayOfSize(final int size, final int[] tag) {
    	callback.aboutToReceiveArrayOfSize(size, this.serviceCall);
    }
    
    public void receivedObject(final Object obj, final int[] tag) {
    	// An empty tag marks the end: the call is flagged as fully received before completed
    	// fires. Otherwise tag[0] is passed as the index, so a tag of {2} delivers that element
    	// with index 2.
    	if (tag.length < 1) {
    		this.serviceCall.allDataReceived();
    		this.callback.completed(this.serviceCall);
    	} else {
    		this.callback.receivedImage((byte[]) obj, tag[0], this.serviceCall);
    	}
    }
}
