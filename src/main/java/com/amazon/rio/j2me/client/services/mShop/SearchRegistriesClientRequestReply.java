package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.SearchRegistriesRequestDefaultEncoder;
import com.amazon.rio.j2me.client.codec.SearchRegistriesResponseDefaultDecoder;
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
 * Client service request reply class for SearchRegistries service.
 */


public final class SearchRegistriesClientRequestReply extends BaseClientRequestReply implements StreamedResponseListener
{
	/**
	 * This callback receives each field as it is decoded rather than one whole response object.
	 */
	private final SearchRegistriesResponseListener callback;
	private final SearchRegistriesRequest request;
	
	/**
	 *  Constructs the SearchRegistries client service request reply. The developer should
	 *	never be instantiating this object. It is designed to be used by the
	 *  Rio service callee that's hidden from the developer.
	 *  
	 *  @param serviceCall the service call associated with the service request reply.
	 *  @param request the request object the developer sets.
	 *  @param callback the generated callback the developer implements.
	 */
	public SearchRegistriesClientRequestReply( ServiceCallImpl serviceCall, SearchRegistriesRequest request, 
			SearchRegistriesResponseListener callback)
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
	 *  An implementation of the StreamedResponseListener method that's meant to be used
	 *  by the Rio service callee that's hidden from the developer.  The developer never
	 *  calls this method!
	 *  
	 * @param reqStream stream used to encode a service request. 
	 */
	public final void produceRequestData( OutputStream reqStream, ServiceCall serviceCall) throws IOException 
	{
		((ServiceCallImpl)this.serviceCall).setUnderlyingCall(serviceCall);
		
		// Reuses the stream when it is already a DataOutputStream, so it is not wrapped a second
		// time.
		DataOutputStream dos = reqStream instanceof DataOutputStream ? (DataOutputStream)reqStream : new DataOutputStream(reqStream);
		SearchRegistriesRequestDefaultEncoder serialEncoder = new SearchRegistriesRequestDefaultEncoder();
		serialEncoder.encode(this.request, dos);
	}
	
	/**
	 *  An implementation of the StreamedResponseListener method that's meant to be used
	 *  by the Rio service callee that's hidden from the developer.  The developer never
	 *  calls this method!
	 *  
	 * @param respStream stream used to decode a service reply. 
	 */
	public final void consumeReply( InputStream respStream, ServiceCall serviceCall ) throws IOException 
	{
		// The base class handles the reply first, before the error flag below is read from the
		// same stream.
		super.consumeReply(respStream, serviceCall);
		
		DataInputStream dis = respStream instanceof DataInputStream ? (DataInputStream)respStream : new DataInputStream(respStream);
		
		// This flag decides how the remaining bytes are read: either as an application exception
		// or as the response fields, never both.
		boolean errorDecode = DefaultDecoder.isErrorResponse(dis);
		
		if (errorDecode)
		{
			ApplicationException rd = DefaultDecoder.decodeApplicationException(dis);
			// On error, completed is never called and the call is never marked as having all data.
			this.callback.error(rd, this.serviceCall);
		}
		else
		{
			SearchRegistriesResponseDefaultDecoder serialDecoder = new SearchRegistriesResponseDefaultDecoder();
			// Passing this object as the listener routes every decoded value through
			// receivedObject below.
			serialDecoder.decode(dis, this);
		}
	}
	
	
	// implementation of StreamedResponseListener methods
	
	/**
	 *  An implementation of the StreamedResponseListener method that's meant to be used
	 *  by the Rio service callee that's hidden from the developer.  The developer never
	 *  calls this method!
	 */
	public final void aboutToReceiveArrayOfSize(int i, int[] path) {
		// no array field needs preparation before its elements arrive
	}
	
	/**
	 *  An implementation of the StreamedResponseListener method that's meant to be used
	 *  by the Rio service callee that's hidden from the developer.  The developer never
	 *  calls this method!
	 */
	public final void receivedObject(Object object, int[] path) {
		// An empty path stands for the whole record, so the call is marked as having all data
		// before the callback hears completed.
		if(path.length <= 0) {
			this.serviceCall.allDataReceived();
			this.callback.completed(this.serviceCall);
		}
		else {
			// path[0] is the field number. path[1], when present, is the element's position in an
			// array field.
			switch(path[0]) {
				case 1:{
					this.callback.receivedTotalCount((Integer)object, this.serviceCall);
					break;
				}
				case 2:{
					// An element that arrives without an index is dropped, not reported.
					if(path.length>1)
						this.callback.receivedPersonResult((PersonResult)object, path[1], this.serviceCall);
					break;
				}
				case 3:{
					if(path.length>1)
						this.callback.receivedImage((byte[])object, path[1], this.serviceCall);
					break;
				}
				// Field 0 is accepted and ignored.
				case 0:{
					break;
				}
				// Any other field number stops decoding with an unchecked exception.
				default:{
					throw new RuntimeException("Unexpected field number " + path[0] + " for record of Rio type 'Search_Registries_Response'");
				}
			}
		}
	}
}
