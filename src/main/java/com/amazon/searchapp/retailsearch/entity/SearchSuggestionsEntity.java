/*
 * Holds one suggestions answer: the query text it answers, an id for that response, and the list
 * of suggestions, each field stored and returned as the same reference with no checks.
 */
package com.amazon.searchapp.retailsearch.entity;

import com.amazon.searchapp.retailsearch.model.SearchSuggestions;
import com.amazon.searchapp.retailsearch.model.Suggestion;

import java.util.List;

/**
 * A {@link SearchSuggestions} as the search services answer it.
 */
public class SearchSuggestionsEntity implements SearchSuggestions {

    private String query;
    /**
     * Kept as an opaque string; nothing here reads or builds it.
     */
    private String responseId;
    /**
     * Null, not empty, until setSuggestions runs.
     */
    private List<Suggestion> suggestions;

    @Override
    public String getQuery() {
        return query;
    }

    @Override
    public void setQuery(final String query) {
        this.query = query;
    }

    @Override
    public String getResponseId() {
        return responseId;
    }

    @Override
    public void setResponseId(final String responseId) {
        this.responseId = responseId;
    }

    @Override
    public List<Suggestion> getSuggestions() {
        return suggestions;
    }

    @Override
    public void setSuggestions(final List<Suggestion> suggestions) {
        this.suggestions = suggestions;
    }
}
