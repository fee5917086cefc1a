/*
 * Forwards search box text-change callbacks to an optional delegate watcher and drives the
 * suggestions list from the typed text. On each change it first calls the delegate, then passes
 * the text to the suggestions view. It then either submits a non-blank query for processing or
 * clears the stored previous search term, and it filters the list in both cases. disableWatcher
 * and enableWatcher toggle a flag that suppresses only onTextChanged; the before and after
 * callbacks are forwarded regardless.
 */
package com.amazon.mShop.searchentry.impl.display.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.amazon.mShop.iss.api.display.ISSListView;
import com.amazon.mShop.search.SearchActivityUtils;
import com.amazon.search.resources.query.RetailSearchQuery;

public class SearchBoxTextWatcher implements TextWatcher {
    private final ISSListView searchSuggestionsView;
    private final SearchEntryEditText searchBox;
    protected final Context context;
    private final TextWatcher listener;
    /**
     * Defaults to false, so a new watcher starts enabled.
     */
    private boolean isWatcherDisabled;

    public SearchBoxTextWatcher(Context context, ISSListView searchSuggestionsView, SearchEntryEditText searchBox, TextWatcher listener)
    {
        this.context = context;
        this.searchSuggestionsView = searchSuggestionsView;
        this.searchBox = searchBox;
        this.listener = listener;
    }

    @Override
    public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

        // While disabled, neither the delegate nor the suggestions view hears about the change.
        if(isWatcherDisabled) return;

        if(listener != null) {
            listener.onTextChanged(cs, arg1, arg2, arg3);
        }

        searchSuggestionsView.notifySearchBoxChanged(cs);

        updateSuggestions(cs, false);

    }

    private void updateSuggestions(CharSequence cs, boolean fromOnTextChanged) {
        // Whitespace-only text such as "   " counts as empty: it submits no query, clears the
        // previous search term and filters with "" instead of the spaces.
        if(cs != null && !TextUtils.isEmpty(cs.toString().trim())) {

            RetailSearchQuery query = new RetailSearchQuery(cs.toString());

            searchSuggestionsView.processQuery(query);
        } else {
            SearchActivityUtils.setPreviousSearchTerm("");
            cs = "";
        }
        // Runs after both branches, so the list is always refiltered.
        searchSuggestionsView.filter(cs);
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        if(listener != null) {
            listener.beforeTextChanged(arg0, arg1, arg2, arg3);
        }
    }

    @Override
    public void afterTextChanged(Editable e) {
        if(listener != null) {
            listener.afterTextChanged(e);
        }
    }

    public void disableWatcher() {
        isWatcherDisabled = true;
    }

    public void enableWatcher() {
        isWatcherDisabled = false;
    }

}
