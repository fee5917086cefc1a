/*
 * Reacts to the suggestion filter's phases for the action bar search box. After each filter pass
 * it refreshes the adapter and then opens or closes the autocomplete drop-down. When filtering
 * ends, it puts the magnifier back at the box's start. The adapter has to be given through
 * setAdapter before results arrive, and until then publishResults does nothing. The logger is
 * injected from the search entry component in the constructor.
 */
package com.amazon.mShop.searchentry.impl.actionBar.iss;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.amazon.mShop.iss.api.display.ISSListViewAdapter;
import com.amazon.mShop.iss.api.listeners.ISSFilterListener;
import com.amazon.mShop.searchentry.impl.dagger.SearchEntryModule;
import com.amazon.mShop.searchentry.impl.display.ui.SearchEntryAutocompleteTextView;
import com.amazon.mShop.searchentry.impl.log.api.Logger;

import javax.inject.Inject;

/**
 * Shows the action bar search box's suggestions drop-down when suggestions are published for it
 * while it has focus, and hides it when there are none. The box keeps its magnifier icon.
 */
public class ActionBarISSFilterListener implements ISSFilterListener {

    @Inject
    Logger logger;

    private final Drawable searchMagnifier;
    private final SearchEntryAutocompleteTextView autocompleteTextView;
    private ISSListViewAdapter adapter;

    public ActionBarISSFilterListener(final Context context, final Drawable searchMagnifier,
            final SearchEntryAutocompleteTextView autocompleteTextView) {
        this.searchMagnifier = searchMagnifier;
        this.autocompleteTextView = autocompleteTextView;
        // Injection runs after the final fields are set, so the logger is usable only once the
        // constructor has returned.
        SearchEntryModule.getComponent().inject(this);
    }

    public void setAdapter(final ISSListViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void startFiltering() {
    }

    @Override
    public void publishResults(final String constraint, final Object results) {
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        try {
            // Opens only when there are rows, the box has focus and it is attached to a window
            // (non-null token); with rows but no focus or window, the drop-down is left as it is.
            if (adapter.getCount() > 0 && autocompleteTextView.hasFocus() && autocompleteTextView.getWindowToken() != null) {
                autocompleteTextView.showDropDown();
            } else if (adapter.getCount() == 0) {
                autocompleteTextView.dismissDropDown();
            }
        } catch (RuntimeException e) {
            // Errors from the drop-down calls are logged, not rethrown, so a failed update does
            // not reach the filter.
            logger.error("Could not update the ISS dropdown", e);
        }
    }

    @Override
    public void endFiltering() {
        // All four relative drawables are replaced, so any end drawable is dropped and only the
        // magnifier remains at the start.
        autocompleteTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(searchMagnifier, null, null, null);
    }
}
