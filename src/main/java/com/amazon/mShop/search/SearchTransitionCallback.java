/*
 * Turns the result of a search-to-detail transition into effects. A failure message passes its
 * detailPageUrl and errorMessage to the shared SearchTransitionHelper's fallback. That call
 * records the fallback metric, hands the URL to its listener and logs the error. A success only
 * records a success metric.
 */
package com.amazon.mShop.search;

import com.amazon.mobile.mash.jungo.Contract;
import com.amazon.mobile.mash.jungo.Implements;
import com.amazon.mobile.mash.jungo.MessageEvent;
import com.amazon.mobile.mash.jungo.MessageSender;
import com.amazon.retailsearch.android.api.log.RetailSearchLogger;
import com.amazon.retailsearch.android.api.log.RetailSearchLoggingProvider;

import org.json.JSONException;

// Jungo contract notified of the outcome of the search-to-detail transition
@Implements("com.amazon.retailsearch.transition.callback")
public class SearchTransitionCallback implements Contract {

    /**
     * Taken once, at construction, from the logging provider's singleton.
     */
    private final RetailSearchLogger mRetailSearchLogger;
    private final SearchTransitionHelper mSearchTansitionHelper;

    public SearchTransitionCallback(SearchTransitionHelper searchTansitionHelper) {
        mRetailSearchLogger = RetailSearchLoggingProvider.getInstance().getRetailSearchLogger();
        mSearchTansitionHelper = searchTansitionHelper;
    }

    public void onFailure(MessageSender messageSender, MessageEvent messageEvent) throws JSONException {
        // Without a helper a failure is dropped entirely, and even the fallback metric is skipped,
        // since the helper records it.
        if (mSearchTansitionHelper != null) {
           String detailPageUrl = null;
           String errorMessage = null;

           // A null event still triggers fallback, with both values null, so the listener gets a
           // null URL and nothing is logged.
           if(messageEvent != null) {
               detailPageUrl = messageEvent.getString("detailPageUrl");
               errorMessage = messageEvent.getString("errorMessage");
           }

           mSearchTansitionHelper.fallback(detailPageUrl, errorMessage);
        }
    }

    public void onSuccess(MessageSender messageSender, MessageEvent messageEvent) throws JSONException {
        mRetailSearchLogger.recordIEXSearchToDetailSuccess();
    }

}
