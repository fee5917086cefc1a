package com.amazon.retailsearch.android.api.query;

/**
 * Where a query of the search display API came from; it stands for the resources' query source of
 * the same name.
 */
public enum QuerySource {
    NAV_BAR_INPUT;

    com.amazon.search.resources.query.QuerySource toResourcesSource() {
        return com.amazon.search.resources.query.QuerySource.valueOf(name());
    }
}
