package com.amazon.mShop.voice.assistant.utils;

import android.content.Context;

import java.util.Locale;

/**
 * Provide information about the user
 */
public interface CustomerProvider {
	/**
	 * Get session id
	 */
	String getSessionId();

	/**
	 * Get device id
	 */
	String getDeviceId();

	/**
	 * Get directedId
	 */
	String getDirectedId(final Context context);

	/**
	 * Get application version
	 */
	String getApplicationVersion();

	/**
	 * Get locale
	 */
	Locale getCurrentLocale();
}
