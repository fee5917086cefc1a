package com.amazon.windowshop.retailsearch;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.amazon.retailsearch.android.api.query.RetailSearchQuery;
import com.amazon.searchapp.retailsearch.client.SearchMethod;

/**
 * Reads the search that an intent for the search results asks for: the query that the action
 * bar's search box submitted, else the extras of the app's search intents (the query, the
 * department or alias, a search URI, the voice search's ids, the text the user typed).
 */
public final class SearchIntentDataExtractor {

    private SearchIntentDataExtractor() {
    }

    public static RetailSearchQuery getRetailSearchQuery(final Intent intent) {
        final Parcelable submitted = intent.getParcelableExtra(RetailSearchQuery.INTENT_EXTRA_KEY);
        if (submitted instanceof RetailSearchQuery) {
            return (RetailSearchQuery) submitted;
        }

        final RetailSearchQuery query = new RetailSearchQuery(firstExtra(intent, SearchManager.QUERY, "term"));
        final String alias = firstExtra(intent, "alias", "com.amazon.windowshop.refinement.aliasKey",
                "com.amazon.windowshop.refinement.departmentKey");
        if (!TextUtils.isEmpty(alias)) {
            query.setAlias(alias);
        }
        query.setSearchUrl(intent.getStringExtra("com.amazon.windowshop.search.uri"));
        query.setRawUserInput(firstExtra(intent, "user_query", "prefix"));
        query.setSearchMethod(SearchMethod.find(intent.getStringExtra("com.amazon.windowshop.search.method")));
        query.setAsrRequestId(intent.getStringExtra("com.amazon.windowshop.search.voice.asrRequestId"));
        query.setUtteranceId(intent.getStringExtra("com.amazon.windowshop.search.voice.utteranceId"));
        return query;
    }

    private static String firstExtra(final Intent intent, final String... names) {
        for (String name : names) {
            final String value = intent.getStringExtra(name);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return null;
    }
}
