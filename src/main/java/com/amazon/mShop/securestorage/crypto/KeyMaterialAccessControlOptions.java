/*
 * Holds two read-only key access settings: whether user authentication is required, and how many
 * seconds a key stays usable after authentication. They are built through a hand-written builder
 * that tracks which fields were set explicitly, so unset fields fall back to the defaults at build
 * time.
 */
package com.amazon.mShop.securestorage.crypto;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

@ToString
@EqualsAndHashCode
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class KeyMaterialAccessControlOptions {

	/**
	 * Defaults are authentication required with a 600-second window; the builder uses them only
	 * for fields never set.
	 */
	private static int defaultAuthenticationValidityDurationSeconds() {
		return 600; // 10 min
	}

	private static boolean defaultIsAuthenticationRequired() {
		return true;
	}

	@Getter
	private boolean isAuthenticationRequired;

	@Getter
	private int authenticationValidityDurationSeconds;

	public static KeyMaterialAccessControlOptionsBuilder builder() {
		return new KeyMaterialAccessControlOptionsBuilder();
	}

	/**
	 * The constructor is package-private, so code outside the package obtains builders through
	 * builder().
	 */
	@NoArgsConstructor(access = AccessLevel.PACKAGE)
	public static class KeyMaterialAccessControlOptionsBuilder {
		private boolean isAuthenticationRequired;
		/**
		 * The set flags are needed because false and 0 are valid explicit values, so the field
		 * value alone cannot tell "unset" apart from a value that was chosen.
		 */
		private boolean isAuthenticationRequiredSet;

		private int authenticationValidityDurationSeconds;
		private boolean authenticationValidityDurationSecondsSet;

		public KeyMaterialAccessControlOptionsBuilder authenticationValidityDurationSeconds(int duration) {
			this.authenticationValidityDurationSeconds = duration;
			this.authenticationValidityDurationSecondsSet = true;
			return this;
		}

		public KeyMaterialAccessControlOptionsBuilder isAuthenticationRequired(boolean isAuthenticationRequired) {
			this.isAuthenticationRequired = isAuthenticationRequired;
			this.isAuthenticationRequiredSet = true;
			return this;
		}

		public KeyMaterialAccessControlOptions build() {
			// Unset values fall back to the defaults without changing the builder's state
			return new KeyMaterialAccessControlOptions(
					isAuthenticationRequiredSet ? isAuthenticationRequired
							: KeyMaterialAccessControlOptions.defaultIsAuthenticationRequired(),
					authenticationValidityDurationSecondsSet ? authenticationValidityDurationSeconds
							: KeyMaterialAccessControlOptions.defaultAuthenticationValidityDurationSeconds());
		}

		/**
		 * Prints the raw builder fields and not the resolved defaults, so an unset builder shows
		 * false and 0 even though build() would produce true and 600.
		 */
		@Override
		public String toString() {
			return "KeyMaterialAccessControlOptions.KeyMaterialAccessControlOptionsBuilder(isAuthenticationRequired="
					+ isAuthenticationRequired + ", authenticationValidityDurationSeconds="
					+ authenticationValidityDurationSeconds + ")";
		}
	}
}
