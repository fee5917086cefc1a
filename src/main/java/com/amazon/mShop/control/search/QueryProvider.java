package com.amazon.mShop.control.search;

import com.amazon.rio.j2me.client.services.mShop.CategoryResult;

/**
 * Supplies the query and the category refinement of a search.
 */
public interface QueryProvider {

    String getQuery();

    CategoryResult getCategoryResult();
}
