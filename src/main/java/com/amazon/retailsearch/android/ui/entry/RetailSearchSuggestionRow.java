package com.amazon.retailsearch.android.ui.entry;

/**
 * One row of the search suggestions (ISS) list: the search alias (department) it belongs to and the
 * intent data URI that carries its query parameters (paramText, paramSuggestionDepartmentFilter).
 */
public class RetailSearchSuggestionRow {

    private final String searchAlias;

    private final String intentData;

    public RetailSearchSuggestionRow(String searchAlias, String intentData) {
        this.searchAlias = searchAlias;
        this.intentData = intentData;
    }

    public String getSearchAlias() {
        return searchAlias;
    }

    public String getIntentData() {
        return intentData;
    }
}
