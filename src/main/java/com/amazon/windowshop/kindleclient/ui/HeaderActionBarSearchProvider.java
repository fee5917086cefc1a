package com.amazon.windowshop.kindleclient.ui;

import amazon.widget.AutoCompleteSearchView;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;

import com.amazon.windowshop.grid.SearchActivity;
import com.amazon.windowshop.grid.model.DepartmentRefinement;
import com.amazon.windowshop.net.WindowshopAjax;
import com.amazon.windowshop.search.SearchHint;
import com.amazon.windowshop.search.SearchHintsData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * HeaderActionBar SearchView provider for suggestions based on a Search term.
 */
public final class HeaderActionBarSearchProvider implements AutoCompleteSearchView.SuggestionProvider {
    /**
     * Kept parallel to the list that getSuggestions returns: entry i here describes string i
     * there. getSuggestedSearchIntent depends on this.
     */
    private List<Suggestion> mSuggestions;

    public HeaderActionBarSearchProvider() {
        mSuggestions = Collections.synchronizedList(new ArrayList<Suggestion>());
    }

    /**
     * Grab suggestions from the server.
     *
     * @param search to get suggestions for
     * @return List of suggested queries
     */
    @Override
    public synchronized List<String> getSuggestions(String search) {
        // Example: the hint "tv" with the departments A and B yields "tv", "tv (in A)" and "tv (in
        // B)". Three Suggestion entries are added in that same order.
        SearchHintsData searchHintsData = WindowshopAjax.getSearchSuggestions(search);
        List<String> suggestionStrings = new ArrayList<String>();

        // Clear any previous suggestions.
        mSuggestions.clear();
        // mSuggestions was cleared just above, so its positions restart at 0 and match the new
        // string list.
        for (SearchHint searchHint : searchHintsData.mSearchHints) {
            suggestionStrings.add(searchHint.getSuggestion());
            mSuggestions.add(new Suggestion(searchHint));

            // Scoped search can have many suggestions per search hint, so always show the
            // Department that should be used to scope the search.
            if (searchHint.hasDepartments()) {
                for (DepartmentRefinement dept : searchHint.getDepartments()) {
                    suggestionStrings.add(searchHint.getSuggestion() + " (in " +
                            dept.getDescription() + ")");
                    mSuggestions.add(new Suggestion(searchHint, dept));
                }
            }
        }
        return suggestionStrings;
    }

    @Override
    public void getSuggestedSearchIntent(Context context, String typedText,
            String selectedSuggestion, int position) {

        // position must index the most recent getSuggestions result. If it is out of range, get
        // throws.
        Suggestion suggestion = mSuggestions.get(position);
        // With no department this is a plain search. Otherwise the department key and name go
        // along as extras.
        if (suggestion.department == null) {
            // Pass along the search text.
            String query = suggestion.hint;
            Intent intent = new Intent(context,  SearchActivity.class);
            intent.setAction(Intent.ACTION_SEARCH);
            intent.putExtra(SearchManager.QUERY, query);
            // "user_query" carries the text as typed. QUERY carries the chosen hint.
            intent.putExtra("user_query", typedText);
            context.startActivity(intent);
        } else {
            // Pass along the search text and the search department.
            String query = suggestion.hint;
            String deptKey = suggestion.department.getKey();
            String deptName = suggestion.department.getDescription();
            Intent intent = new Intent(context,  SearchActivity.class);
            intent.setAction(Intent.ACTION_SEARCH);
            intent.putExtra(SearchManager.QUERY, query);
            intent.putExtra("user_query", typedText);
            intent.putExtra("com.amazon.windowshop.refinement.departmentKey", deptKey);
            intent.putExtra("com.amazon.windowshop.refinement.departmentName", deptName);
            context.startActivity(intent);
        }
    }

    /**
     * One returned suggestion: the hint text, plus a department when the search is scoped.
     */
    private final class Suggestion {
        // The search text that was sent to the server. This is passed along to the
        // SearchActivity.
        String hint;

        // Optional department. If present, the hint is to be used within that department.
        DepartmentRefinement department;

        public Suggestion(SearchHint hint) {
            this.hint = hint.getSuggestion();
        }

        public Suggestion(SearchHint hint, DepartmentRefinement dept) {
            this(hint);
            department = dept;
        }
    }
}
