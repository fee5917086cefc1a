/*
 * Reads a C2CCreateContactContextResponse holding one string field, callContextId. The shared
 * string decoder reads it with no preceding null flag.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.C2CCreateContactContextResponse;

import java.io.DataInputStream;
import java.io.IOException;

public class C2CCreateContactContextResponseDefaultDecoder implements Decoder
{
	public Object decode(DataInputStream dis, StreamedResponseListener listener) throws IOException
	{
		C2CCreateContactContextResponse record = new C2CCreateContactContextResponse();
		
		Decoder tempDecoder = null;
		
		Object origObject;
		Object convertedTarget;
		
		// 1: callContextId
		tempDecoder = DefaultDecoder.getStringInstance();
		
		// The nested decoder gets null as its listener, as in the other decoders shown.
		origObject = tempDecoder.decode(dis, null);
		
		convertedTarget = (String)origObject;
		
		record.setCallContextId((String)convertedTarget);
		
		
		return record;
	}
}
