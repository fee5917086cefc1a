/*
 * Holds a push notification's target and notification type as two plain strings, set and read with
 * no checking.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class PushNotification  {

	private String target;
	private String notificationType;

	public String getTarget() {
		return target;
	}

	public void setTarget(String value_) {
		this.target = value_;
	}

	public String getNotificationType() {
		return notificationType;
	}

	public void setNotificationType(String value_) {
		this.notificationType = value_;
	}

}
