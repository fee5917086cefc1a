package com.amazon.retailsearch.data;

import android.content.Context;
import android.util.Log;

import com.amazon.retailsearch.di.RetailSearchDaggerGraphController;
import com.amazon.searchapp.retailsearch.client.suggestions.SearchSuggestionsV2Client;
import com.amazon.searchapp.retailsearch.client.web.ServiceException;
import com.amazon.searchapp.retailsearch.model.SearchSuggestions;
import com.amazon.searchapp.retailsearch.model.Suggestion;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * The data of a search entry's suggestions, from the suggestions service of the configured search
 * realm: the suggestions of a typed prefix, and the customer's past searches (fetched when asked
 * to refresh, then kept) and their deletion. Calls run on the calling thread; a failed call gives
 * no rows.
 */
public class SuggestionDataProvider {

    private static final String TAG = SuggestionDataProvider.class.getSimpleName();

    /** How many past searches one fetch asks for, as the app's other suggestions client does. */
    private static final int PAST_SEARCHES_LIMIT = 50;

    @Inject
    IRetailSearchDataProvider dataProvider;

    private final List<Suggestion> pastSearches = new ArrayList<Suggestion>();

    public SuggestionDataProvider(Context context) {
        RetailSearchDaggerGraphController.getRetailSearchComponent().injectSuggestionDataProvider(this);
    }

    /**
     * The service's suggestions of the prefix in the search alias; none for an empty prefix.
     */
    public List<Suggestion> getSuggestions(String searchAlias, String prefix) {
        if (prefix == null || prefix.trim().isEmpty()) {
            return new ArrayList<Suggestion>();
        }
        try {
            return list(new SearchSuggestionsV2Client.Builder().build().searchSuggestions(searchAlias, prefix, null)
                    .execute());
        } catch (ServiceException e) {
            Log.w(TAG, "Suggestions call failed", e);
            return new ArrayList<Suggestion>();
        }
    }

    /**
     * The past searches that have a word starting with the prefix (all of them for an empty
     * prefix), newest first. With refresh, they are fetched again first.
     */
    public List<Suggestion> getPastSearches(String searchAlias, String prefix, boolean refresh) {
        if (refresh) {
            try {
                List<Suggestion> fetched = list(new SearchSuggestionsV2Client.Builder().build()
                        .getRecentSearchSuggestions(null, searchAlias, null, null, PAST_SEARCHES_LIMIT, null).execute());
                synchronized (pastSearches) {
                    pastSearches.clear();
                    pastSearches.addAll(fetched);
                }
            } catch (ServiceException e) {
                Log.w(TAG, "Past searches call failed", e);
            }
        }
        String lowerPrefix = prefix == null ? "" : prefix.trim().toLowerCase(Locale.getDefault());
        List<Suggestion> matching = new ArrayList<Suggestion>();
        synchronized (pastSearches) {
            for (Suggestion pastSearch : pastSearches) {
                String text = pastSearch.getSuggestion() == null ? "" : pastSearch.getSuggestion().toLowerCase(Locale.getDefault());
                if (text.startsWith(lowerPrefix) || text.contains(" " + lowerPrefix)) {
                    matching.add(pastSearch);
                }
            }
        }
        return matching;
    }

    /**
     * Deletes one past search on the service and from the kept ones.
     */
    public void deletePastSearches(String id, String deleteURL) {
        synchronized (pastSearches) {
            for (Iterator<Suggestion> it = pastSearches.iterator(); it.hasNext();) {
                Suggestion pastSearch = it.next();
                if ((deleteURL != null && deleteURL.equals(pastSearch.getDeleteUrl()))
                        || (id != null && id.equals(pastSearch.getSuggestionId()))) {
                    it.remove();
                }
            }
        }
        try {
            new SearchSuggestionsV2Client.Builder().build().deleteSuggestions(deleteURL, null).execute();
        } catch (ServiceException e) {
            Log.w(TAG, "Delete past search call failed", e);
        }
    }

    private static List<Suggestion> list(SearchSuggestions suggestions) {
        List<Suggestion> list = new ArrayList<Suggestion>();
        if (suggestions != null && suggestions.getSuggestions() != null) {
            for (Suggestion suggestion : suggestions.getSuggestions()) {
                if (suggestion != null && suggestion.getSuggestion() != null) {
                    list.add(suggestion);
                }
            }
        }
        return list;
    }
}
