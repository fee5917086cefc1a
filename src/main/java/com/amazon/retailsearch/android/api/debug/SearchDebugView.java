package com.amazon.retailsearch.android.api.debug;

import android.content.Context;
import android.widget.LinearLayout;

import com.amazon.retailsearch.di.RetailSearchDaggerGraphController;

import javax.inject.Inject;

/**
 * The search debug settings screen's content, shown by SearchDebugSettingsActivity (phone) and
 * RetailSearchDebugActivity (tablet).
 */
public class SearchDebugView extends LinearLayout {

    @Inject
    SearchDebugDataStore debugDataStore;

    public SearchDebugView(final Context context) {
        super(context);
        setOrientation(VERTICAL);
        RetailSearchDaggerGraphController.getRetailSearchComponent().injectSearchDebugView(this);
    }
}
