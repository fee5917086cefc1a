package com.amazon.mShop.util;

import android.content.Context;

import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.model.auth.User;

/**
 * Prime specific logic for controlling Prime related engagement knobs.
 */
public class PrimeEngagementUtils {

	/**
	 * Checks if the prime free product set aside is hidden or not.
	 *
	 * @return {@link Boolean#TRUE}  if should hide else {@link Boolean#FALSE}
	 */
	public static boolean isPrimeGNOItemHidden (Context context) {
		// The item is shown only when the locale config enables it and a logged-in Prime user is
		// present; when the config is off, the user check is skipped.
		return !isPrimeGNOEnabled(context) || !isUserPrime();
	}

	/**
	 * Checks if GNO Prime Product is available for this country.
	 * @param context
	 * @return {@link Boolean#TRUE} if available {@link Boolean#FALSE} otherwise.
	 */
	public static boolean isPrimeAvailableInCurrentLocale(Context context) {
		return ConfigUtils.isEnabled(context, R.string.config_hasPrimeInGNO);
	}

	/**
	 * Checks if Prime item in GNO is enabled for this country.
	 * @param context
	 * @return {@link Boolean#TRUE} if enabled {@link Boolean#FALSE} otherwise.
	 */
	private static boolean isPrimeGNOEnabled(Context context) {
		return isPrimeAvailableInCurrentLocale(context);
	}

	/**
	 * Checks if user is prime
	 *
	 * @return {@link Boolean#TRUE}  if user is prime else {@link Boolean#FALSE}
	 */
	private static boolean isUserPrime() {
		// Login is checked first, so getUser() is only reached for a logged-in user.
		return User.isLoggedIn() && User.getUser().isPrime();
	}

}
