/*
 * Once the layout is inflated, wires the search button to read the search box's text and submit it
 * as a RetailSearchQuery to the listener given through setListener.
 */
package com.amazon.mShop.searchentry.impl.display.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.amazon.mShop.searchentry.api.listeners.SearchEntryListener;
import com.amazon.mShop.searchentry.impl.R;
import com.amazon.search.resources.query.RetailSearchQuery;

/**
 * The bar of the search entry screen: the search plate with the search box, and a search button
 * that submits the box's keywords to the entry's listener.
 */
public class SearchEntryBar extends LinearLayout {

    private SearchEntryListener listener;

    public SearchEntryBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        final View searchButton = findViewById(R.id.rs_search_button);
        // A layout without this button gets no click handling, and the bar then never submits.
        if (searchButton != null) {
            searchButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Looked up on each click rather than kept; the cast expects the view with
                    // this id to be a SearchEntryEditText.
                    final SearchEntryEditText box = (SearchEntryEditText) findViewById(R.id.rs_search_src_text);
                    // Trimmed, so "  shoes " submits "shoes" and text of only spaces counts as
                    // empty.
                    final String keywords = box.getText() == null ? "" : box.getText().toString().trim();
                    // Nothing is sent without a listener or with empty keywords; the field is read
                    // at click time, so a listener set after inflation is still used.
                    if (listener != null && !keywords.isEmpty()) {
                        listener.onQuerySubmit(new RetailSearchQuery(keywords));
                    }
                }
            });
        }
    }

    public void setListener(final SearchEntryListener listener) {
        this.listener = listener;
    }
}
