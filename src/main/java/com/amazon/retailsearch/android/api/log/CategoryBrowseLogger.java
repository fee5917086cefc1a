/*
 * Implemented in RetailSearchLoggingProvider, where each method adds one CategoryBrowse counter.
 */
package com.amazon.retailsearch.android.api.log;

/**
 * Metrics of category browsing.
 */
public interface CategoryBrowseLogger {

    void recordPageLoaded();

    void recordDeparmentMenuClickInNav();

    void recordDepartmentMenuClickInBrowse();
}
