/*
 * Opens the app's search screen from a store mode. It builds a search intent that shows the search
 * entry view and passes it to the search service, with this class as the navigation origin.
 */
package com.amazon.mShop.storemodes.action;

import android.content.Context;
import android.content.Intent;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.search.SearchIntentBuilder;
import com.amazon.mshopsearch.api.SearchService;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.service.ShopKitProvider;

public class StoreModesSearchAction implements StoreModesAction {
	@Override
	public void execute() {
		// The application context is used because the action has no fields and holds no view or
		// activity of its own.
		Context context = ShopKitProvider.getService(ContextService.class).getAppContext();
		Intent searchIntent = new SearchIntentBuilder(context).showSearchEntryView(true).build();

		ShopKitProvider.getService(SearchService.class).startSearchActivity(context, searchIntent, 
				new NavigationOrigin(getClass()));
	}
}
