package com.amazon.mShop.searchentry.impl.display.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.amazon.mShop.searchentry.impl.dagger.SearchEntryModule;
import com.amazon.mShop.searchentry.impl.log.api.Logger;
import com.amazon.mShop.util.UIUtils;

import javax.inject.Inject;

public class SearchEntryAutocompleteTextView extends AutoCompleteTextView{

    @Inject Logger logger;

    /**
     * Every constructor must inject, because onFocusChanged uses logger and focus can change as
     * soon as the view is attached.
     */
    public SearchEntryAutocompleteTextView(Context context) {
        super(context);
        SearchEntryModule.getComponent().inject(this);
    }

    public SearchEntryAutocompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SearchEntryModule.getComponent().inject(this);
    }

    public SearchEntryAutocompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        SearchEntryModule.getComponent().inject(this);
    }

    /**
     * Overriding this function so that the ISS dropdown is shown automatically on focusing
     * the text view. Exceptions from the framework call are logged instead of propagated.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Framework failures here are logged rather than thrown, so the dropdown and keyboard
        // handling below still run.
        try {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        } catch (Exception ex) {
            logger.error("An exception occurred while calling AutoCompleteTextView.onFocusChanged().", ex);
        }

        if(focused) {
            // Without an adapter there is nothing to filter, so focusing shows no dropdown.
            if (getAdapter() != null) {
                try {
                    // Filter the current text and show the dropdown on focus
                    performFiltering(getText(), 0);

                    showDropDown();
                }
                catch (Exception e) {
                    logger.error("Could not display ISS dropdown", e);
                }
            }
        }

        // Close the keyboard only when focus is lost
        if(!focused) UIUtils.closeSoftKeyboard(this);
    }

    @Override
    public boolean isPopupShowing() {
        // While the window is GONE the popup is reported as hidden, whatever the base class still
        // holds.
        if (getWindowVisibility() == View.GONE) {
            return false;
        }
        return super.isPopupShowing();
    }

    /**
     * Ignores negative result counts.
     */
    @Override
    public void onFilterComplete(int count) {
        // Negative counts never reach the base class. Zero still does, so an empty result set is
        // handled normally.
        if (count > -1) {
            super.onFilterComplete(count);
        }
    }

    /**
     * Always true, so filtering runs even on empty text, ignoring the base threshold.
     */
    @Override
    public boolean enoughToFilter() {
        // we always want the autocomplete list to filter
        return true;
    }
}
