package com.amazon.mShop.search;

import com.amazon.mShop.categoryBrowse.CategoryMetadata;

/**
 * A page that scopes the searches started from it to a category (department).
 */
public interface ScopedSearch {

    /**
     * @return the category that searches from this page are scoped to, or null for none
     */
    CategoryMetadata getCategoryMetadata();

    /**
     * @return how deep in the category tree the page is
     */
    int getCurrentDepartmentDepth();
}
