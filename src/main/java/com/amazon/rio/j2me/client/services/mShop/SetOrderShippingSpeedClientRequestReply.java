package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.OrderShippingSpeedRequestDefaultEncoder;
import com.amazon.rio.j2me.client.codec.PurchaseOrderResponseDefaultDecoder;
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
 * Client service request reply class for SetOrderShippingSpeed service.
 */


public final class SetOrderShippingSpeedClientRequestReply extends BaseClientRequestReply
{
	/**
	 * The request type is OrderShippingSpeedRequest, and the reply is decoded as a
	 * PurchaseOrderResponse.
	 */
	private final SetOrderShippingSpeedResponseListener callback;
	private final OrderShippingSpeedRequest request;
	
	/**
	 *  Constructs the SetOrderShippingSpeed client service request reply. The developer should
	 *	never be instantiating this object. It is designed to be used by the
	 *  Rio service callee that's hidden from the developer.
	 *  
	 *  @param serviceCall the service call associated with the service request reply.
	 *  @param request the request object the developer sets.
	 *  @param callback the generated callback the developer implements.
	 */
	public SetOrderShippingSpeedClientRequestReply( ServiceCallImpl serviceCall, OrderShippingSpeedRequest request, 
			SetOrderShippingSpeedResponseListener callback)
	{
		super(serviceCall);
		this.request = request;
		this.callback = callback;
	}
	
	/**
	 *  getCallback implements the abstract method in the BaseClientRequestReply 
	 *  class. The developer never calls this method!
	 */
	protected final ResponseListener getCallback()
	{
		return this.callback;
	}
	
	/**
	 *  A method that's meant to be used
	 *  by the Rio service callee that's hidden from the developer.  The developer never
	 *  calls this method!
	 *  
	 * @param reqStream stream used to encode a service request. 
	 */
	public final void produceRequestData( OutputStream reqStream, ServiceCall serviceCall) throws IOException 
	{
		((ServiceCallImpl)this.serviceCall).setUnderlyingCall(serviceCall);
		
		// Reuses the stream when it is already a DataOutputStream instead of wrapping it again.
		DataOutputStream dos = reqStream instanceof DataOutputStream ? (DataOutputStream)reqStream : new DataOutputStream(reqStream);
		OrderShippingSpeedRequestDefaultEncoder serialEncoder = new OrderShippingSpeedRequestDefaultEncoder();
		serialEncoder.encode(this.request, dos);
	}
	
	/**
	 *  A method that's meant to be used
	 *  by the Rio service callee that's hidden from the developer.  The developer never
	 *  calls this method!
	 *  
	 * @param respStream stream used to decode a service reply. 
	 */
	public final void consumeReply( InputStream respStream, ServiceCall serviceCall ) throws IOException 
	{
		// The base class handles the reply before the error flag is read from the same stream.
		super.consumeReply(respStream, serviceCall);
		
		DataInputStream dis = respStream instanceof DataInputStream ? (DataInputStream)respStream : new DataInputStream(respStream);
		
		// The error flag decides whether the remaining bytes are read as an exception or as a
		// purchase order response.
		boolean errorDecode = DefaultDecoder.isErrorResponse(dis);
		
		if (errorDecode)
		{
			ApplicationException rd = DefaultDecoder.decodeApplicationException(dis);
			// On error, completed is never called and the call is not marked as having all data.
			this.callback.error(rd, this.serviceCall);
		}
		else
		{
			PurchaseOrderResponseDefaultDecoder serialDecoder = new PurchaseOrderResponseDefaultDecoder();
			// The whole response is decoded before the callback hears anything.
			PurchaseOrderResponse r = serialDecoder.decode_2(dis, null);
			// The call is marked complete before the callback runs.
			this.serviceCall.allDataReceived();
			this.callback.completed(r, this.serviceCall);
		}
	}
}
