package com.amazon.retailsearch.android.ui.entry;

/**
 * Told of the taps inside a suggestion row and of the rows that the list shows.
 */
public interface SuggestionsItemListener {

    /**
     * The row's arrow was tapped: its text goes into the search box, to be refined.
     */
    void onQueryBuilderClick(String suggestionText);

    /**
     * The delete button of a past search row was tapped.
     */
    void onDeletePastSearchesClick(String id, String deleteURL);

    /**
     * A suggestion of the suggestions service (not a past search) is shown.
     */
    void onA9SuggestionShow();
}
