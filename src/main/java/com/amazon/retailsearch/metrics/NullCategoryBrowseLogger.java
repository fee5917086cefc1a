/*
 * No-op category browse logger: each recording method returns without doing anything, so callers
 * can invoke it where no metrics should be recorded.
 */
package com.amazon.retailsearch.metrics;

import com.amazon.retailsearch.android.api.log.CategoryBrowseLogger;

public class NullCategoryBrowseLogger implements CategoryBrowseLogger {
    @Override
    public void recordPageLoaded() {
    }

    @Override
    public void recordDeparmentMenuClickInNav() {
    }

    @Override
    public void recordDepartmentMenuClickInBrowse() {
    }
}
