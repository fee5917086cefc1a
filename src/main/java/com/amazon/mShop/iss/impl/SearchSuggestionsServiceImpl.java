package com.amazon.mShop.iss.impl;

import android.content.Context;
import android.view.ViewStub;

import com.amazon.mShop.iss.api.ISSContext;
import com.amazon.mShop.iss.api.SearchSuggestionsService;
import com.amazon.mShop.iss.api.display.ISSHandler;
import com.amazon.mShop.iss.api.display.ISSListView;
import com.amazon.mShop.iss.api.display.ISSListViewAdapter;
import com.amazon.mShop.iss.api.listeners.ISSFilterListener;
import com.amazon.mShop.iss.impl.dagger.SearchSuggestionsComponentProvider;
import com.amazon.mShop.iss.impl.data.api.SearchSuggestionsDataClient;
import com.amazon.mShop.iss.impl.display.ISSListViewAdapterImpl;
import com.amazon.mShop.iss.impl.log.ISSLogger;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.search.resources.query.RetailSearchQuery;

import java.util.Map;

import javax.inject.Inject;

/**
 * Use this implementation class for interactions with the entry point to the library
 */
public class SearchSuggestionsServiceImpl implements SearchSuggestionsService {

    /**
     * Package-private so the generated injector in this package can assign it directly.
     */
    @Inject
    SearchSuggestionsDataClient mSearchSuggestionsDataClient;

    public SearchSuggestionsServiceImpl() {
        // Injection runs here, so the data client is set before any method can use it.
        SearchSuggestionsComponentProvider.get().getComponent().inject(this);
    }

    @Override
    public ISSListView inflateSearchSuggestionsView(final ViewStub view) {
        // The second weblab is only triggered when the first one is in treatment "C"
        if ("C".equals(Weblabs.getWeblab(R.id.ISS_WIDGETS).triggerAndGetTreatment())
                && "C".equals(Weblabs.getWeblab(R.id.WIDGET_SUPPORT_IN_ISS).triggerAndGetTreatment())) {
            view.setLayoutResource(R.layout.iss_search_suggestions);
        } else {
            view.setLayoutResource(R.layout.iss_search_suggestions_with_widgets);
        }

        // The root of whichever layout was chosen must be an ISSListView, or this cast throws
        // ClassCastException.
        return (ISSListView) view.inflate();
    }

    @Override
    public ISSListViewAdapter getSearchSuggestionsListAdapter(final Context context, final ISSContext issContext, final ISSHandler handler, final ISSFilterListener filterListener) {
        return new ISSListViewAdapterImpl(context, issContext, handler, filterListener);
    }

    /**
     * This method creates and submits log for a list of suggestion displayed in ISS.
     */
    public void logISSEngagementData(final RetailSearchQuery query, final String searchButtonClickReftag) {
        final Map<String, String> metaData = query.getIssEngagementData();
        // Queries without engagement data are skipped, so nothing is logged for them.
        if(metaData == null) {
            return;
        }
        final ISSLogger persister = new ISSLogger(metaData);
        // The search button reftag is sent as the request id of this log entry.
        persister.setRequestId(searchButtonClickReftag);
        persister.submitLog();
    }

    /**
     * Clears the suggestions that are cached on the data client.
     */
    public void clearCachedSuggestions(){
        mSearchSuggestionsDataClient.clearCachedSuggestions();
    }
}
