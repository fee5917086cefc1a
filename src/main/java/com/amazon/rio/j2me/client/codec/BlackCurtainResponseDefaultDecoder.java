/*
 * Builds a BlackCurtainResponse by reading fields in the order the sender wrote them. First comes
 * a required approved boolean, then a null flag, then a notification only when that flag is false.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.BlackCurtainResponse;
import com.amazon.rio.j2me.client.services.mShop.Notification;

import java.io.DataInputStream;
import java.io.IOException;

public class BlackCurtainResponseDefaultDecoder implements Decoder
{
	public Object decode(DataInputStream dis, StreamedResponseListener listener) throws IOException
	{
		BlackCurtainResponse record = new BlackCurtainResponse();
		
		Decoder tempDecoder = null;
		
		Object origObject;
		Object convertedTarget;
		
		// 1: approved
		tempDecoder = DefaultDecoder.getBooleanInstance();
		
		// Approved has no null flag, so its boolean is read directly, and nested decoders receive
		// null as the listener.
		origObject = tempDecoder.decode(dis, null);
		
		convertedTarget = (Boolean)origObject;
		
		record.setApproved((Boolean)convertedTarget);
		
		// 2: notification
		boolean notificationNull;
		
		// True means no notification bytes follow, so the setter is skipped and the stream is left
		// positioned at the end of this record.
		notificationNull = dis.readBoolean();
		
		if (!notificationNull)
		{
			tempDecoder = new NotificationDefaultDecoder();
			
			origObject = tempDecoder.decode(dis, null);
			
			convertedTarget = (Notification)origObject;
			
			record.setNotification((Notification)convertedTarget);
		}
		
		
		return record;
	}
}
