package com.amazon.mShop.voice.assistant.utils;

import com.amazon.mShop.util.LocaleUtils;

/**
 * This class will verify a supported market place
 */
public class VoiceFeaturesUtil {
	/**
	 * Both features are available only when the current locale is exactly "en_US".
	 */
	public static boolean isVoiceAddToListsSupported() {
		return LocaleUtils.isCurrentLocale("en_US");
	}

	public static boolean isVoiceBestSellingSupported() {
		return LocaleUtils.isCurrentLocale("en_US");
	}
}
