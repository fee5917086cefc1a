package com.amazon.KiangService;

/**
 * The values the push service accepts for an install's system notification state.
 */
public final class OSNotificationState {
	/** Notifications and the app's default channel are on. */
	public static final String ACTIVE = "ACTIVE";
	/** Notifications are on, the app's default channel is off. */
	public static final String CHANNEL_INACTIVE = "CHANNEL_INACTIVE";
	/** Notifications are off for the app. */
	public static final String INACTIVE = "INACTIVE";

	private OSNotificationState() {
	}

	public static String[] values() {
		return new String[] {ACTIVE, CHANNEL_INACTIVE, INACTIVE};
	}
}
