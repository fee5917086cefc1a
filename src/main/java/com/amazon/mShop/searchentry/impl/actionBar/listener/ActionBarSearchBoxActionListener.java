/*
 * Turns a search action or Enter press in the action bar's text box into a RetailSearchQuery.
 * Other keys, the Enter key-up and empty or star-only input are screened out first. The query is
 * built with an optional search URL, given to the suggestion adapter and then to the listener, and
 * the ISS context is told to force-update past searches. The logger is injected by the
 * search-entry component inside the constructor. The listener and search URL are set later, and
 * each URL serves one submission only.
 */
package com.amazon.mShop.searchentry.impl.actionBar.listener;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.amazon.mShop.iss.api.ISSContext;
import com.amazon.mShop.iss.api.display.ISSListViewAdapter;
import com.amazon.mShop.searchentry.api.actionBar.listeners.ActionBarSearchEntryListener;
import com.amazon.mShop.searchentry.impl.dagger.SearchEntryModule;
import com.amazon.mShop.searchentry.impl.display.ui.SearchEntryAutocompleteTextView;
import com.amazon.mShop.searchentry.impl.log.api.Logger;
import com.amazon.search.resources.query.QuerySource;
import com.amazon.search.resources.query.RetailSearchQuery;
import com.amazon.search.resources.util.UrlUtils;

import java.io.UnsupportedEncodingException;

import javax.inject.Inject;

public class ActionBarSearchBoxActionListener implements TextView.OnEditorActionListener {

    @Inject
    Logger logger;

	private ActionBarSearchEntryListener listener;
	/**
	 * Used for the next submission only; it is cleared to null after each one.
	 */
	private String searchUrl;

	private final ISSContext issContext;
	private final ISSListViewAdapter adapter;
	private final SearchEntryAutocompleteTextView autocompleteTextView;

    public ActionBarSearchBoxActionListener(ISSContext issContext, ISSListViewAdapter adapter, SearchEntryAutocompleteTextView autocompleteTextView) {

        this.issContext = issContext;
        this.adapter = adapter;
        this.autocompleteTextView = autocompleteTextView;

        // Injection runs last, so the logger is null until the constructor finishes.
        SearchEntryModule.getComponent().inject(this);
    }

	public void setListener(ActionBarSearchEntryListener listener) {
		this.listener = listener;
	}

	public void setSearchUrl(String searchUrl) {
		this.searchUrl = searchUrl;
	}
	/**
	 * By default, clicking the search button on the keyboard should start submission of keywords as search.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only three cases pass: IME_ACTION_SEARCH, a null event, or an Enter key. For example, a
		// non-search action that comes with a non-Enter key event returns false, which leaves the
		// event to default handling.
		if(actionId != EditorInfo.IME_ACTION_SEARCH && event != null && event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
			return false;
		}
		// A hardware Enter key calls this on key down and again on key up; the down already submitted.
		if (event != null && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			return true;
		}

		if (autocompleteTextView.getText() == null) {
			return false;
		}
		// Trimming keeps surrounding spaces out of the query, so text of only spaces fails the
		// empty check.
		String keywords = autocompleteTextView.getText().toString().trim();
		if (TextUtils.isEmpty(keywords)) {
			return false;
		}

		// Input made only of asterisks and whitespace, such as "* *", is wiped from the box and
		// not submitted.
		if (keywords.matches("^(\\*|\\s)*$")) {
			autocompleteTextView.setText("");
			return false;
		} 

		RetailSearchQuery query = new RetailSearchQuery(keywords);
		if(searchUrl != null) {
			try {
				// If encoding fails, the error is logged and the query goes out without a search
				// URL.
				query.setSearchUrl(UrlUtils.getSearchUrl(searchUrl, keywords));
			} catch (UnsupportedEncodingException e) {
                logger.error("An exception occurred while getting a complete search URI.", e);
            }
		}
		query.setRawUserInput(keywords);
		query.setSource(QuerySource.SEARCH_BOX);
		adapter.processQuery(query);

		if (null != listener) {
			listener.onQuerySubmit(query);
		}

		// Every submitted query forces past searches to update.
		issContext.setForceUpdatePastSearches(true);
		// A later submission with no new setSearchUrl call builds no search URL.
		searchUrl = null;
		// Returning true consumes the action.
		return true;
	}
}
