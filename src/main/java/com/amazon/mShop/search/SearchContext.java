/*
 * Sets out what a search screen provides: its activity and click-stream origin, showing search
 * entry, running a search, listener registration, key dispatch and popping views.
 * SearchActivityUtils.isShowingSearchPage treats any Context implementing it as the search page.
 */
package com.amazon.mShop.search;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

public interface SearchContext {

	void updateRefTagOnIntent(String refTag);
	void showSearchEntryView(final Intent i, final boolean animate);
	void doSearch(final Intent intent);
	void addSearchEventListener(SearchActivityEventListener listener);
	void removeSearchEventListener(SearchActivityEventListener listener);
	Activity getActivity();
    String getClickStreamOrigin();
    boolean menuDispatchedKeyEvent(KeyEvent event);
	boolean popView();
}
