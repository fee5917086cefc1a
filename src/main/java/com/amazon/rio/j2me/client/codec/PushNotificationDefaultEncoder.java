/*
 * Serializes a PushNotification as two strings, target first and notification type second, using
 * the default string encoder; a reader must consume the fields in that order.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.PushNotification;

import java.io.DataOutputStream;
import java.io.IOException;

public class PushNotificationDefaultEncoder implements Encoder {
	public void encode(Object obj, DataOutputStream dos) throws IOException {
		PushNotification request = (PushNotification)obj;
		Encoder encoder;
		encoder = DefaultEncoder.getStringInstance();
		encoder.encode(request.getTarget(), dos);
		encoder = DefaultEncoder.getStringInstance();
		encoder.encode(request.getNotificationType(), dos);
	}
}
