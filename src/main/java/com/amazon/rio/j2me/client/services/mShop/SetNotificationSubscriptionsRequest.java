/*
 * Bundles a notification target with a list of push subscriptions for
 * SetNotificationSubscriptionsClientRequestReply to encode.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

public final class SetNotificationSubscriptionsRequest {
	public List<PushNotificationSubscription> subscriptions;
	public NotificationTarget notificationTarget;
	
	public final void setNotificationTarget(NotificationTarget value_) {
		notificationTarget = value_;
	}
	
	/**
	 * Stores the given list reference rather than a copy.
	 */
	public final void setSubscriptions(List<PushNotificationSubscription> value_) {
		subscriptions = value_;
	}
}
