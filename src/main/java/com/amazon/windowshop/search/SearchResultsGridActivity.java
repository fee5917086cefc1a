package com.amazon.windowshop.search;

import android.content.Intent;
import android.os.Bundle;

import com.amazon.mShop.android.BaseActivity;
import com.amazon.windowshop.grid.SearchActivity;

/**
 * This is an empty activity that just forwards the intent to the grid search activity.
 */
@Deprecated
public class SearchResultsGridActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Forward the onCreate input
		Intent old = getIntent();
		// Only the extras are carried over; the old intent's action and data are replaced, and the
		// action is always ACTION_SEARCH.
		Intent forward = new Intent(SearchResultsGridActivity.this, SearchActivity.class);
		forward.setAction(Intent.ACTION_SEARCH);
		if (old.getExtras() != null) forward.putExtras(old.getExtras());
		startActivity(forward);
		// Finishing right after forwarding keeps this activity off the back stack, so Back skips
		// it.
		finish();
	}
	
}
