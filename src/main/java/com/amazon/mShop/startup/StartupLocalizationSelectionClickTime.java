/*
 * Holds one click timestamp that is handed out once and then reset to zero.
 */
package com.amazon.mShop.startup;

public class StartupLocalizationSelectionClickTime {
	private static long sClickTime = 0;

	public static long consumeClickTime() {
		long time = sClickTime;
		sClickTime = 0;
		return time;
	}
}
