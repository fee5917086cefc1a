package com.amazon.search.resources.util;

import android.text.TextUtils;

import com.amazon.searchapp.retailsearch.client.SearchConfiguration;

/**
 * Utility class for localization
 */
public class LocalizationUtils
{
	/**
	 * Compares locale to the current locale.
	 * @param locale locale to compare to current locale
	 * @return true if locale is current locale, false otherwise
	 */
	public static boolean isCurrentLocale(String locale)
	{
		// Null or empty input returns false without reading the configuration.
		if(TextUtils.isEmpty(locale))
		{
			return false;
		}
		// Exact, case-sensitive match; a null configured locale gives false.
		return locale.equals(SearchConfiguration.getConfiguration().getLocale());
	}
}
