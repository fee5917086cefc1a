/*
 * Serializes a BlackCurtainRequest to a data stream as two optional fields in a fixed order, dob
 * and then adult. Each field starts with a boolean flag that is true when the value is absent, and
 * the value follows only when it is present.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.BlackCurtainRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public class BlackCurtainRequestDefaultEncoder implements Encoder
{
	public void encode(Object original, DataOutputStream dos ) throws IOException
	{
		BlackCurtainRequest record = (BlackCurtainRequest)original;
		
		Encoder encoder = null;
		
		
		// 1: dob
		
		boolean dobNull;
		
		if (record.getDob() == null)
		{
			dobNull = true;
		}
		else
		{
			dobNull = false;
		}
		
		// The flag means "null", not "present", so the reader must skip the value when it reads
		// true.
		dos.writeBoolean(dobNull);
		
		if (!dobNull)
		{
			// A new date encoder is created for each call, while the boolean field below uses a
			// shared instance.
			encoder = new DateDefaultEncoder();
			
			encoder.encode(record.getDob(), dos);
		}
		
		
		// 2: adult
		
		boolean adultNull;
		
		if (record.getAdult() == null)
		{
			adultNull = true;
		}
		else
		{
			adultNull = false;
		}
		
		dos.writeBoolean(adultNull);
		
		if (!adultNull)
		{
			encoder = DefaultEncoder.getBooleanInstance();
			
			encoder.encode(record.getAdult(), dos);
		}
	}
}
