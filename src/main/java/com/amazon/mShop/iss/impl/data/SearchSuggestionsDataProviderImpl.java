/*
 * Builds the ordered list of suggestion items for typed keywords from two fetches through the
 * injected data client: cached past searches first, then, only when the prefix is non-empty, the
 * service's suggestions. Items go into an insertion-ordered map keyed by lower-cased text plus
 * alias. A service suggestion that matches a past search therefore upgrades that entry to MERGED
 * instead of adding a row, and positions advance only for items put in the map. The constructor
 * must run injection before any other method uses the data client.
 */
package com.amazon.mShop.iss.impl.data;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.mShop.iss.impl.dagger.SearchSuggestionsComponentProvider;
import com.amazon.mShop.iss.impl.data.SuggestionDataItem.SuggestionType;
import com.amazon.mShop.iss.impl.data.api.SearchSuggestionsDataClient;
import com.amazon.mShop.iss.impl.data.api.SearchSuggestionsDataProvider;
import com.amazon.searchapp.retailsearch.model.SearchSuggestions;
import com.amazon.searchapp.retailsearch.model.Suggestion;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

/**
 * The suggestions of typed keywords: the customer's past searches that match them first, then the
 * service's suggestions (a suggestion that is also a past search shows once, as merged). With no
 * keywords, only the past searches.
 */
public class SearchSuggestionsDataProviderImpl implements SearchSuggestionsDataProvider {

    /**
     * Set by the component's inject call in the constructor; null before that.
     */
    @Inject
    SearchSuggestionsDataClient dataClient;

    public SearchSuggestionsDataProviderImpl(final Context context) {
        // Injection runs here, so dataClient is usable as soon as construction returns; the
        // context argument is not read.
        SearchSuggestionsComponentProvider.get().getComponent().inject(this);
    }

    @Override
    public void clearCachedSuggestions(final String widgetId, final String widgetItemId) {
        dataClient.clearCachedSuggestions(widgetId, widgetItemId);
    }

    @Override
    public List<SuggestionDataItem> getSuggestions(final String searchAlias, final String keywords,
            final boolean refreshPastSearches, final String sessionId, final String directedId) {
        // Both fetches of one call get this same fresh id.
        final String requestId = UUID.randomUUID().toString();
        // Null keywords act as an empty prefix: past searches are still fetched, the service is
        // skipped.
        final String prefix = keywords == null ? "" : keywords;
        // Insertion order puts past searches ahead of service items; equal keys collapse into one
        // entry.
        final Map<String, SuggestionDataItem> items = new LinkedHashMap<String, SuggestionDataItem>();

        final SearchSuggestions pastSearches = dataClient.getRecentSearchSuggestionsCached(requestId, prefix,
                refreshPastSearches);
        // Shared by both loops, so service positions continue after the past searches: with two
        // past searches, the first new service item gets pos 2.
        int pos = 0;
        if (pastSearches != null && pastSearches.getSuggestions() != null) {
            for (Suggestion suggestion : pastSearches.getSuggestions()) {
                // Past searches with null or empty text are dropped. Two with the same key, such
                // as "Shoes" then "shoes", leave one entry in the first one's slot holding the
                // second item with pos 1, so pos 0 goes unused.
                if (suggestion != null && !TextUtils.isEmpty(suggestion.getSuggestion())) {
                    items.put(key(suggestion), new SuggestionDataItem(suggestion, SuggestionType.PAST_SEARCHES, pos++, -1,
                            pastSearches.getResponseId(), prefix));
                }
            }
        }
        if (!TextUtils.isEmpty(prefix)) {
            final SearchSuggestions suggestions = dataClient.getSearchSuggestions(requestId, searchAlias, prefix,
                    sessionId, directedId);
            if (suggestions != null && suggestions.getSuggestions() != null) {
                // Counts only category (xcat) suggestions added as new items; every other item
                // gets -1.
                int xcatPos = 0;
                for (Suggestion suggestion : suggestions.getSuggestions()) {
                    if (suggestion == null) {
                        continue;
                    }
                    // Widgets match on the type string "WIDGET" and are keyed by "widget:" plus
                    // widget id, so they never merge with keyword entries; a null widget id gives
                    // the key "widget:null".
                    if (SuggestionType.WIDGET.name().equals(suggestion.getSuggestionType())) {
                        items.put("widget:" + suggestion.getWidgetId(), new SuggestionDataItem(suggestion,
                                SuggestionType.WIDGET, pos++, -1, suggestions.getResponseId(), prefix));
                        continue;
                    }
                    // Unlike the past-search loop, this lets an empty text through; only null is
                    // skipped.
                    if (suggestion.getSuggestion() == null) {
                        continue;
                    }
                    // On a match the past entry keeps its position and its own Suggestion data,
                    // only its type changes, and the service item takes no position.
                    final SuggestionDataItem past = items.get(key(suggestion));
                    if (past != null) {
                        past.setSuggestionType(SuggestionType.MERGED);
                        continue;
                    }
                    // Example: two past searches, then service items [plain, xcat, xcat] give pos
                    // 2, 3, 4 and xcatPos -1, 0, 1.
                    items.put(key(suggestion), new SuggestionDataItem(suggestion, SuggestionType.A9_SUGGESTION, pos++,
                            suggestion.isXcat() ? xcatPos++ : -1, suggestions.getResponseId(), prefix));
                }
            }
        }
        // A fresh list in map order: past searches, then widgets and new service items as they
        // arrived.
        return new ArrayList<SuggestionDataItem>(items.values());
    }

    /**
     * Text lower-cased in the default locale, plus "|" and the alias, with "aps" for a null alias:
     * "Shoes" with no alias and "shoes" with alias "aps" both give "shoes|aps". The text must be
     * non-null; callers check it first.
     */
    private static String key(final Suggestion suggestion) {
        return suggestion.getSuggestion().toLowerCase() + "|" + (suggestion.getSearchAlias() == null ? "aps"
                : suggestion.getSearchAlias());
    }

    @Override
    public boolean deletePastSearches(final String pastSearchId, final String deleteUrl) {
        // Only deleteUrl reaches the client; pastSearchId is not used.
        return dataClient.deleteRecentSearch(deleteUrl);
    }
}
