package com.amazon.windowshop.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Search UI hosted in the action bar. show() only makes the button and container visible.
 * expandSearch(Activity) is the call that opens the search.
 */
public interface ActionBarSearchComponent {
    void expandSearch(Activity activity);

    void dismissSearch(GlobalTouchEventPublisher touchEventPublisher);

    void setHint(String aHint);

    void setSearchUri(String uri);

    void setLayoutParams(ViewGroup.LayoutParams aParams);

    void setQuery(String query);

    boolean hasFocus();

    ViewGroup.LayoutParams getLayoutParams();

    /**
     * Used to set up the search view.
     */
    void setup();

    /**
     * Used to make the search button and container visible (i.e. does not expand the search)
     */
    void show();

    void requestSearchBoxFocus();

    void setSearchBoxOnFocusChangeListener(View.OnFocusChangeListener aSearchBoxOnFocusChangeListener);
}
