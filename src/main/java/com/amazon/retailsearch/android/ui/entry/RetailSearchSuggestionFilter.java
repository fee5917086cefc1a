/*
 * Looks up suggestions for a typed prefix on the Filter worker thread and hands the rows to
 * listeners on the UI thread. It shares a RetailSearchEntryContext with the entry: the constructor
 * writes the alias into it, performFiltering consumes its past-search refresh flag, and
 * publishResults reads the host ISSListener from it.
 */
package com.amazon.retailsearch.android.ui.entry;

import android.widget.Filter;

import com.amazon.retailsearch.android.api.display.input.SearchEntry;
import com.amazon.retailsearch.android.api.display.input.listeners.ISSListener;
import com.amazon.retailsearch.data.SuggestionDataProvider;
import com.amazon.searchapp.retailsearch.model.Suggestion;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Filters a search entry's text into suggestion rows: the matching past searches first, then the
 * service's suggestions of the text (a suggestion that is also a shown past search is not repeated).
 * The host's ISSListener may drop rows before they are published.
 */
public class RetailSearchSuggestionFilter extends Filter {

    private final SuggestionDataProvider dataProvider;

    private final String searchAlias;

    private final RetailSearchEntryContext entryContext;

    private final RetailSearchSuggestionFilterListener filterListener;

    public RetailSearchSuggestionFilter(SuggestionDataProvider dataProvider, String searchAlias, SearchEntry searchEntry,
            RetailSearchEntryContext entryContext, RetailSearchSuggestionFilterListener filterListener) {
        this.dataProvider = dataProvider;
        this.searchAlias = searchAlias;
        this.entryContext = entryContext;
        this.filterListener = filterListener;
        entryContext.setSearchAlias(searchAlias);
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        if (filterListener != null) {
            filterListener.beforePerformFiltering();
        }
        String prefix = constraint == null ? "" : constraint.toString();
        // The flag is read and then cleared, so only the first filtering after it was set asks for
        // fresh past searches; later runs pass false.
        boolean refresh = entryContext.isForceUpdatePastSearches();
        entryContext.setForceUpdatePastSearches(false);

        List<RetailSearchSuggestionRow> rows = new ArrayList<RetailSearchSuggestionRow>();
        Set<String> shown = new HashSet<String>();
        for (Suggestion pastSearch : dataProvider.getPastSearches(searchAlias, prefix, refresh)) {
            // Keys are lowercased with the default locale, so a suggestion "Shoes" is dropped when
            // a past search "shoes" was already added.
            shown.add(pastSearch.getSuggestion().toLowerCase(Locale.getDefault()));
            // A null delete URL becomes an empty one here, because a non-null delete URL is what
            // marks a row as a past search. The row's position is its index among the fetched
            // rows.
            rows.add(new RetailSearchSuggestionRow(pastSearch.getSuggestion(), alias(pastSearch), pastSearch.getDepartmentName(),
                    pastSearch.getSuggestionId(), pastSearch.getDeleteUrl() == null ? "" : pastSearch.getDeleteUrl(), rows.size()));
        }
        for (Suggestion suggestion : dataProvider.getSuggestions(searchAlias, prefix)) {
            // Set.add returns false for a text already present, so the same call both skips
            // duplicates and records new texts. The null delete URL marks these rows as service
            // suggestions.
            if (shown.add(suggestion.getSuggestion().toLowerCase(Locale.getDefault()))) {
                rows.add(new RetailSearchSuggestionRow(suggestion.getSuggestion(), alias(suggestion),
                        suggestion.getDepartmentName(), suggestion.getSuggestionId(), null, rows.size()));
            }
        }

        FilterResults results = new FilterResults();
        results.values = rows;
        results.count = rows.size();
        return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        List<RetailSearchSuggestionRow> rows = results == null ? null : (List<RetailSearchSuggestionRow>) results.values;
        ISSListener issListener = entryContext.getIssListener();
        if (issListener != null && rows != null) {
            // The host may remove rows from this same list through the modifier, so the remaining
            // rows' positions can have gaps, for example 0, 2, 3 after row 1 is dropped.
            issListener.preRenderSuggestions(new SuggestionRowModifier(rows));
        }
        if (filterListener != null) {
            // isQueryOnly is always true here, and both listener calls get the list after any host
            // removals.
            filterListener.beforePublishResults(rows, true);
            filterListener.afterPublishResults(constraint == null ? "" : constraint.toString(), rows);
        }
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        return resultValue instanceof RetailSearchSuggestionRow ? ((RetailSearchSuggestionRow) resultValue).getText()
                : super.convertResultToString(resultValue);
    }

    private String alias(Suggestion suggestion) {
        return suggestion.getSearchAlias() == null ? searchAlias : suggestion.getSearchAlias();
    }
}
