package com.amazon.mShop.control.search;

import com.amazon.mShop.control.PagedListingBrowser;
import com.amazon.mShop.util.Util;

public class AdvSearchResultsBrowser extends PagedListingBrowser<Object> {

    /**
     * Checks if a query is valid and not null or empty.
     *
     * @param query the query string
     * @return A valid query or null if the query is not valid
     */
    public static String validateQuery(final String query) {
        // Returns the trimmed query, or null when the input is null or empty after trimming. For
        // example, "  tv " becomes "tv" and "   " becomes null.
        String validatedQuery = null;

        if (query != null) {
            validatedQuery = query.trim();
            if (Util.isEmpty(validatedQuery)) {
                validatedQuery = null;
            }
        }

        return validatedQuery;
    }
}
