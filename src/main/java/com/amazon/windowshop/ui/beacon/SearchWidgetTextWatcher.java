package com.amazon.windowshop.ui.beacon;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the action bar's search box: as its text changes, the box's right-hand icon follows
 * (magnifying glass when empty, clear button while there is text).
 */
public class SearchWidgetTextWatcher implements TextWatcher {
    private final SearchWidgetTextView mSearchWidget;

    public SearchWidgetTextWatcher(final SearchWidgetTextView searchWidget) {
        mSearchWidget = searchWidget;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
        mSearchWidget.updateDrawable();
    }
}
