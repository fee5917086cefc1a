package com.amazon.retailsearch.android.ui.externalwidgets;

import android.text.TextUtils;

import com.amazon.retailsearch.android.api.display.externalwidgets.ExternalSearchWidgetStateAccessor;

/**
 * The search state that external widgets see: the store that the page shows.
 */
public class ExternalWidgetState implements ExternalSearchWidgetStateAccessor {

    private String store;

    public void setStore(final String store) {
        this.store = store;
    }

    @Override
    public String getStore() {
        return store;
    }

    /**
     * @return whether there is a state for widgets to decide on
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(store);
    }
}
