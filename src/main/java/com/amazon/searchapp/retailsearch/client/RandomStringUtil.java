/*
 * Builds random alphanumeric strings of a given length from one shared Random instance.
 */
package com.amazon.searchapp.retailsearch.client;

import java.util.Random;

public class RandomStringUtil {
	
	private static final String SOURCE = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

	private static final Random RANDOM = new Random();

	public static String generate(final int len) {
		// negative lengths yield an empty string
		final int length = Math.max(len, 0);
		final char[] text = new char[length];
		for (int i = 0; i < length; i++) {
			// Each position draws an index below SOURCE's length independently, so characters may
			// repeat.
			text[i] = SOURCE.charAt(RANDOM.nextInt(SOURCE.length()));
		}

		return new String(text);
	}
}
