/*
 * Requests up to ten search suggestions for a query from the mShop searchSuggestions service and
 * delivers them to a SearchSuggestionsSubscriber. A single request object is reused across
 * queries. Each new query calls cancel() before the new service call is started and registered.
 * The response is handled on the platform's invokeLater thread.
 */
package com.amazon.mShop.control.search;

import com.amazon.mShop.control.BaseController;
import com.amazon.mShop.control.GenericSubscriber;
import com.amazon.mShop.platform.Platform;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.SearchSuggestionsRequest;
import com.amazon.rio.j2me.client.services.mShop.SearchSuggestionsResponse;
import com.amazon.rio.j2me.client.services.mShop.SearchSuggestionsResponseListener;

public class SearchSuggestionsController extends BaseController implements SearchSuggestionsResponseListener {

	private final SearchSuggestionsSubscriber subscriber;
	private SearchSuggestionsRequest ssRequest;

	public SearchSuggestionsController(SearchSuggestionsSubscriber subscriber) {
		this.subscriber = subscriber;
		ssRequest = new SearchSuggestionsRequest();
		ssRequest.setMaxSuggestions(10);
	}

	public void getSearchSuggestions(String query) {
		ssRequest.setQuery(query);
		
		// The new query is stored first. cancel() then runs before the replacement call is
		// registered with serviceCallStarted.
		cancel();
		
		Platform platform = Platform.Factory.getInstance();
		final ServiceCall sc = platform.getMShopService().searchSuggestions(ssRequest, this);
		serviceCallStarted(sc, null);
	}
	
	protected GenericSubscriber getSubscriber() {
		return subscriber;
	}

	public void completed(final SearchSuggestionsResponse value, final ServiceCall sc) {
        Platform platform = Platform.Factory.getInstance();
        platform.invokeLater(new Runnable() {
            public void run() {
            	// Only the currently registered call completes and notifies the subscriber. Stale
            	// responses from superseded queries are ignored.
            	if (isRunningServiceCall(sc)) {
                    serviceCallCompleted();
                    subscriber.onSearchSuggestionsReceived(value.getSuggestions());
            	}
            }
        });
	}
}
