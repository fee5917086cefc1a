package com.amazon.rio.j2me.client.services.mShop;

import java.util.Vector;

/**
 * Carries one push notification change set: a clear flag, notification types to remove and
 * notifications to add. The flag is a boxed Boolean and the lists are Vectors, so each may be left
 * null; setters keep the caller's objects without copying.
 */
public class ConfigurePushNotificationsRequest {
	private Boolean clear;
	private Vector<String> removeNotificationTypes;
	private Vector<PushNotification> addNotifications;

	public Boolean getClear() {
		return this.clear;
	}

	public void setClear(final Boolean value_) {
		this.clear = value_;
	}

	public Vector<String> getRemoveNotificationTypes() {
		return this.removeNotificationTypes;
	}

	public void setRemoveNotificationTypes(final Vector<String> value_) {
		this.removeNotificationTypes = value_;
	}

	public Vector<PushNotification> getAddNotifications() {
		return this.addNotifications;
	}

	public void setAddNotifications(final Vector<PushNotification> value_) {
		this.addNotifications = value_;
	}
}
