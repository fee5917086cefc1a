/*
 * Fetches up to ten search suggestions for a query from the mShop advSearchSuggestions service and
 * passes them to a subscriber. Each getSearchSuggestions call reuses one request object, calls
 * cancel(), then starts and registers a new service call. completed() hands its work to the
 * platform's invokeLater, and suggestions reach the subscriber only while that call is still the
 * running one.
 */
package com.amazon.mShop.control.search;

import com.amazon.mShop.control.BaseController;
import com.amazon.mShop.control.GenericSubscriber;
import com.amazon.mShop.platform.Platform;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.AdvSearchSuggestionsRequest;
import com.amazon.rio.j2me.client.services.mShop.AdvSearchSuggestionsResponse;
import com.amazon.rio.j2me.client.services.mShop.AdvSearchSuggestionsResponseListener;

public class AdvSearchSuggestionsController extends BaseController implements AdvSearchSuggestionsResponseListener {

	private final SearchSuggestionsSubscriber subscriber;
	private AdvSearchSuggestionsRequest ssRequest;

	public AdvSearchSuggestionsController(SearchSuggestionsSubscriber subscriber) {
		this.subscriber = subscriber;
		ssRequest = new AdvSearchSuggestionsRequest();
		ssRequest.setMaxSuggestions(new Integer(10));
	}

	public void getSearchSuggestions(String query) {
		ssRequest.setQuery(query);
		
		// The query is set before cancel() and the new call is registered only after it, so
		// cancel() acts on the call registered by any earlier query.
		cancel();
		
		Platform platform = Platform.Factory.getInstance();
		final ServiceCall sc = platform.getMShopService().advSearchSuggestions(ssRequest, this);
		serviceCallStarted(sc, null);
	}
	
	protected GenericSubscriber getSubscriber() {
		return subscriber;
	}

	public void completed(final AdvSearchSuggestionsResponse value, final ServiceCall sc) {
        Platform platform = Platform.Factory.getInstance();
        platform.invokeLater(new Runnable() {
            public void run() {
            	// A response whose call is no longer the running one, such as one replaced by a
            	// newer query, is dropped without notifying the subscriber.
            	if (isRunningServiceCall(sc)) {
                    serviceCallCompleted();
                    subscriber.onSearchSuggestionsReceived(value.getSuggestions());
            	}
            }
        });
	}
}
