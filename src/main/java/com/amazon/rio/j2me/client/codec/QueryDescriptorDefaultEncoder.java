/*
 * Writes a QueryDescriptor's query type and then its query data, in the order
 * QueryDescriptorDefaultDecoder reads them back.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.QueryDescriptor;

import java.io.DataOutputStream;
import java.io.IOException;

public class QueryDescriptorDefaultEncoder implements Encoder {
	public void encode(Object obj, DataOutputStream dos) throws IOException {
		QueryDescriptor request = (QueryDescriptor)obj;
		Encoder encoder;
		encoder = DefaultEncoder.getStringInstance();
		encoder.encode(request.getQueryType(), dos);
		// The array encoder writes each query data element with the string encoder.
		encoder = DefaultEncoder.getArrayInstance(DefaultEncoder.getStringInstance());
		encoder.encode(request.getQueryData(), dos);
	}
}
