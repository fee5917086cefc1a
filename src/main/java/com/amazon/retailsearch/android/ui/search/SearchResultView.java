package com.amazon.retailsearch.android.ui.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amazon.ansel.fetch.ResourceProvider;
import com.amazon.retailsearch.data.IRetailSearchDataProvider;
import com.amazon.retailsearch.di.RetailSearchDaggerGraphController;
import com.amazon.retailsearch.interaction.SearchDataSource;
import com.amazon.retailsearch.userpreferences.UserPreferenceManager;

import javax.inject.Inject;

/**
 * The search results view (R.id.rs_search_result_view in the results layouts).
 */
public class SearchResultView extends FrameLayout {

    @Inject
    SearchDataSource searchDataSource;

    @Inject
    UserPreferenceManager preferencesManager;

    @Inject
    ResourceProvider parentResourceProvider;

    @Inject
    IRetailSearchDataProvider dataProvider;

    public SearchResultView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        RetailSearchDaggerGraphController.getRetailSearchComponent().injectSearchResultView(this);
    }
}
