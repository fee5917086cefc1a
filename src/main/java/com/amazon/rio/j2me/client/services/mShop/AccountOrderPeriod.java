package com.amazon.rio.j2me.client.services.mShop;

/**
 * A data object that represents a period.
 */
public final class AccountOrderPeriod {

	/** The period key. */
	public String periodKey;

	/** The period name. */
	public String period;

	/**
	 * Returns the period name.
	 * 
	 * @return the period
	 */
	public String getPeriod() {
		return period;
	}

	/**
	 * Returns the period key.
	 * 
	 * @return the periodKey
	 */
	public String getPeriodKey() {
		// The key and the display name are held apart. Neither is checked for null, and nothing
		// checks that they match.
		return periodKey;
	}

}
