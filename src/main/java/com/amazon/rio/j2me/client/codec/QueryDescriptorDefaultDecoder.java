/*
 * Rebuilds a QueryDescriptor by reading a query type string and then a string array, in the same
 * order QueryDescriptorDefaultEncoder writes them.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.QueryDescriptor;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class QueryDescriptorDefaultDecoder implements Decoder {
	/**
	 * The callback parameter is ignored, and the nested decoders are each given null.
	 */
	public Object decode(DataInputStream dis, StreamedResponseListener callback) throws IOException {
		QueryDescriptor response = new QueryDescriptor();
		Decoder decoder;
		Object obj;
		decoder = DefaultDecoder.getStringInstance();
		obj = decoder.decode(dis, null);
		response.setQueryType((String)obj);
		decoder = DefaultDecoder.getArrayInstance(DefaultDecoder.getStringInstance());
		obj = decoder.decode(dis, null);
		response.setQueryData((Vector)obj);
		return response;
	}
}
