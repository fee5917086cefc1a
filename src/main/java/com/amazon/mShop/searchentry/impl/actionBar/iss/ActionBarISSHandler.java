/*
 * Links the suggestion adapter to the action bar's autocomplete text box. filter() reruns the
 * adapter's filtering on the box's current text, setSearchBoxKeywords writes new keywords into the
 * box, and submitQuery passes a query on to the action-bar listener. The adapter and listener are
 * set after construction and may stay null; then filtering and submitting do nothing. Filtering
 * and text replacement lock on the same text view, so neither runs while the other is partway
 * done.
 */
package com.amazon.mShop.searchentry.impl.actionBar.iss;

import android.text.TextUtils;

import com.amazon.mShop.iss.api.display.ISSHandler;
import com.amazon.mShop.iss.api.display.ISSListViewAdapter;
import com.amazon.mShop.searchentry.api.actionBar.listeners.ActionBarSearchEntryListener;
import com.amazon.mShop.searchentry.impl.display.ui.SearchEntryAutocompleteTextView;
import com.amazon.search.resources.query.RetailSearchQuery;

public class ActionBarISSHandler implements ISSHandler{

	private ActionBarSearchEntryListener listener;
	private final SearchEntryAutocompleteTextView autocompleteTextView;
	private ISSListViewAdapter adapter;

    public ActionBarISSHandler(SearchEntryAutocompleteTextView autocompleteTextView) {
        this.autocompleteTextView = autocompleteTextView;
    }

	public void setAdapter(ISSListViewAdapter adapter) {
		this.adapter = adapter;
	}

	public void setListener(ActionBarSearchEntryListener listener) {
		this.listener = listener;
	}

	@Override
	public void filter() {
		if(adapter != null) {
			synchronized(autocompleteTextView) {
				adapter.resetFilterState();
				adapter.filter(autocompleteTextView.getText());
			}
		}
	}

	@Override
	public String getSearchBoxKeywords() {
		// Returns null, not an empty string, when the view has no text.
		return autocompleteTextView.getText() != null ? autocompleteTextView.getText().toString() : null;
	}

	@Override
	public void setSearchBoxKeywords(String keywords) {
		synchronized(autocompleteTextView) {
			// Empty keywords, or keywords equal to the current text, leave the box, its cursor and
			// its adapter untouched.
			if (!TextUtils.isEmpty(keywords) && autocompleteTextView.getText() != null
					&& !keywords.equals(autocompleteTextView.getText().toString())) {
				// The adapter is detached while the text is replaced, then attached again.
				autocompleteTextView.setAdapter(null);
				autocompleteTextView.setText(keywords);
				// Reattaches this handler's adapter, which is null if setAdapter was never called.
				autocompleteTextView.setAdapter(adapter);
				// Puts the cursor after the last character; for "shoes" the selection is 5.
				autocompleteTextView.setSelection(keywords.length());
			}
		}
	}
	
	@Override
	public void submitQuery(RetailSearchQuery query) {
		if(listener != null) {
			listener.onQuerySubmit(query);
		}
	}

	/**
	 * Selecting a suggestion needs no work in this handler.
	 */
	@Override
	public void suggestionSelected() {
	}
}
