/*
 * Keeps the customer's list of past searches as one field; the setter stores the list reference as
 * passed and the getter returns that same reference.
 */
package com.amazon.searchapp.retailsearch.entity;

import com.amazon.searchapp.retailsearch.model.PersonalizedSuggestions;
import com.amazon.searchapp.retailsearch.model.SearchedText;

import java.util.List;

/**
 * A {@link PersonalizedSuggestions} as the search services answer it.
 */
public class PersonalizedSuggestionsEntity implements PersonalizedSuggestions {

    /**
     * Null until set.
     */
    private List<SearchedText> searchedText;

    @Override
    public List<SearchedText> getSearchedText() {
        return searchedText;
    }

    @Override
    public void setSearchedText(final List<SearchedText> searchedText) {
        this.searchedText = searchedText;
    }
}
