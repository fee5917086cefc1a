package com.amazon.retailsearch.android.categoryBrowse;

import com.amazon.searchapp.retailsearch.client.RefinementsServiceCall;
import com.amazon.searchapp.retailsearch.client.RetailSearchClient;
import com.amazon.searchapp.retailsearch.client.web.ServiceException;
import com.amazon.searchapp.retailsearch.model.SearchResult;

/**
 * Loads the refinements (departments) of a browse or search URL from the search service, on the
 * calling thread, and hands the answer to its listener.
 */
public class RefinementsLoader {

    /**
     * Gets the loaded answer or the error.
     */
    public interface RefinementResultListener {
        void onResult(SearchResult result);

        void onError(Exception e);
    }

    private final RefinementResultListener listener;
    private final String url;
    private final RetailSearchClient client;

    public RefinementsLoader(final RefinementResultListener listener, final String url) {
        this(listener, url, RetailSearchClient.fromConfiguration());
    }

    RefinementsLoader(final RefinementResultListener listener, final String url, final RetailSearchClient client) {
        this.listener = listener;
        this.url = url;
        this.client = client;
    }

    /**
     * Runs the refinements call; blocks, so call it off the UI thread.
     */
    public void getRefinements() {
        final SearchResult result;
        try {
            result = new RefinementsServiceCall(client, null, url).execute();
        } catch (ServiceException e) {
            listener.onError(e);
            return;
        }
        listener.onResult(result);
    }
}
