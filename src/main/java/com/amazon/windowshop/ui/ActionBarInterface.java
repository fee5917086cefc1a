package com.amazon.windowshop.ui;

import android.app.Activity;

/**
 * BeaconActionBar implements this, and its expandSearch always returns true.
 */
public interface ActionBarInterface {
	/**
	 * Expands the search bar over the action bar area.
	 * @return Whether this expanded the search bar or not.
	 */
	boolean expandSearch(Activity activity);
	
	/**
	 * Go back to the normal action bar
	 */
	void dismissSearch(Activity activity);
	
	/**
	 * Update the search bar query field
	 * @param query search term
	 */
	void setSearchQuery(String query);
}
