package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

/**
 * A data object that represents a container for order data and period data.
 */
public final class AccountOrderFullSummaries {

	/** The period and period key data. */
	public List<AccountOrderPeriod> accountOrderPeriod;

	/** The order summaries. */
	public List<AccountOrderFullSummary> accountOrderFullSummary;

	/**
	 * Returns the period and period key data.
	 * 
	 * @return the accountOrderPeriod
	 */
	public List<AccountOrderPeriod> getAccountOrderPeriod() {
		// This returns the stored list, not a copy. It may be null, and its order is whatever was
		// put in.
		return accountOrderPeriod;
	}

	/**
	 * Returns the order summaries.
	 * 
	 * @return the accountOrderFullSummary
	 */
	public List<AccountOrderFullSummary> getAccountOrderFullSummary() {
		// Summaries and periods are separate lists. Nothing here links an entry in one to an entry
		// in the other.
		return accountOrderFullSummary;
	}

}
