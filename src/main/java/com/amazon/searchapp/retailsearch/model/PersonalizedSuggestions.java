package com.amazon.searchapp.retailsearch.model;

import java.util.List;

/**
 * The customer's own past searches.
 */
public interface PersonalizedSuggestions {

    List<SearchedText> getSearchedText();

    void setSearchedText(List<SearchedText> searchedText);
}
