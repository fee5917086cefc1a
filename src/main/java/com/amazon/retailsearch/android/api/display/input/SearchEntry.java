/*
 * The search box contract a host screen drives in three ways. Listeners cover query submission,
 * key events before the IME, suggestion rendering, focus changes and long clicks. Content calls
 * set the query, hint and search URI, open or dismiss search, show or hide the box and move focus.
 * Lifecycle calls mirror the host's start, resume, pause, stop, destroy and back press.
 * getSearchBoxInfo reports the box's screen position and size in a ViewInfo.
 */
package com.amazon.retailsearch.android.api.display.input;

import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;

import com.amazon.retailsearch.android.api.display.input.listeners.ISSListener;
import com.amazon.retailsearch.android.api.display.input.listeners.KeyPreImeListener;
import com.amazon.retailsearch.android.api.display.input.listeners.QuerySubmitListener;
import com.amazon.retailsearch.android.api.query.RetailSearchQuery;

/**
 * The search box a host screen shows: the user types a query, picks a suggestion and submits it.
 */
public interface SearchEntry {

    void addListener(QuerySubmitListener<RetailSearchQuery> querySubmitListener);

    /**
     * removeListener is overloaded by listener type, so a call with a bare null is ambiguous and
     * needs a cast to choose an overload.
     */
    void removeListener(QuerySubmitListener<RetailSearchQuery> querySubmitListener);

    void setListener(KeyPreImeListener keyPreImeListener);

    void removeListener(KeyPreImeListener keyPreImeListener);

    /**
     * This interface declares no method to remove an ISSListener once it is set.
     */
    void setListener(ISSListener issListener);

    void addListener(OnFocusChangeListener onFocusChangeListener);

    void removeListener(OnFocusChangeListener onFocusChangeListener);

    void setListener(OnLongClickListener onLongClickListener);

    void removeListener(OnLongClickListener onLongClickListener);

    void setQuery(String query);

    void setHint(String hint);

    void setSearchUri(String uri);

    void openSearch();

    void dismissSearch();

    void show();

    void hide();

    void onResume();

    void onPause();

    void onStart();

    void onStop();

    void onDestroy();

    void onBackPressed();

    void setViewLayoutParams(ViewGroup.LayoutParams newParams);

    ViewGroup.LayoutParams getViewLayoutParams();

    boolean hasFocus();

    void requestSearchBoxFocus();

    void clearInputFocus();

    ViewInfo getSearchBoxInfo();

    /**
     * Where the search box is on the screen and how big it is.
     */
    class ViewInfo {
        /**
         * setCoords stores the given array without copying it, and getCoords returns that same
         * array, so changes made through either reference show in both. Until they are set, coords
         * is null and width and height are 0.
         */
        private int[] coords;
        private int width;
        private int height;

        public int[] getCoords() {
            return coords;
        }

        public void setCoords(int[] coords) {
            this.coords = coords;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
