package com.amazon.windowshop.pushnotification;

/**
 * Provides the icon resources used for push notifications.
 */
public interface PushNotificationIconProvider {
	/**
	 * Get the resource id of the large notification icon.
	 */
	public abstract int getLargeIconResource();
	
	/**
	 * Get the resource id of the small notification icon.
	 */
	public abstract int getSmallIconResource();
}
