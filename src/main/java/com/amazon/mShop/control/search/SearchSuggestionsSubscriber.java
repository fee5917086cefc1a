/*
 * Callback through which the suggestion controllers deliver the Vector of suggestions they
 * receive.
 */
package com.amazon.mShop.control.search;

import com.amazon.mShop.control.GenericSubscriber;

import java.util.Vector;

public interface SearchSuggestionsSubscriber extends GenericSubscriber {
	public void onSearchSuggestionsReceived(Vector searchSuggestions);
}
