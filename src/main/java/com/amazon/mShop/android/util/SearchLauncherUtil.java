package com.amazon.mShop.android.util;

import android.content.Context;
import android.content.Intent;

import com.amazon.mShop.android.weblab.FeatureController;
import com.amazon.windowshop.grid.SearchActivity;
import com.amazon.windowshop.retailsearch.RetailSearchActivity;

/**
 * Utility for creating the correct intent for launching a mShop search. 
 *
 */
public final class SearchLauncherUtil {
	
	/**
	 * Create an AmazonActivity Intent to open the users default search activity
	 * @param context parent context
	 * @return An intent for the search activity
	 */
	public static final Intent createSearchIntent(Context context) {
			Intent searchIntent = null;
			// Only path C of the experiment opens SearchActivity. Every other path falls back to
			// RetailSearchActivity.
			if (FeatureController.Experiment.Search_Windowshop_Parity.getPath().equals(FeatureController.Path.C)) {
			  searchIntent = new Intent(context, SearchActivity.class);
			} else {
			  searchIntent = new Intent(context, RetailSearchActivity.class);
			}
			return searchIntent;
	}

}
