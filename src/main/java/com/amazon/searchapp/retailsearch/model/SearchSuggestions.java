/*
 * Declares the getter and setter pairs for one suggestions answer, which SearchSuggestionsEntity
 * implements with plain fields.
 */
package com.amazon.searchapp.retailsearch.model;

import java.util.List;

/**
 * The suggestions for one typed prefix.
 */
public interface SearchSuggestions {

    String getQuery();

    void setQuery(String query);

    String getResponseId();

    void setResponseId(String responseId);

    List<Suggestion> getSuggestions();

    void setSuggestions(List<Suggestion> suggestions);
}
