/*
 * Pairs a search query with the source asking to prefetch it. isValidated is true only when both
 * are non-null, so incomplete requests can be rejected before either is used.
 */
package com.amazon.retailsearch.interaction;

import com.amazon.search.resources.query.RetailSearchQuery;

public class PrefetchingRequest {
    private final RetailSearchQuery query;
    private final PrefetchingSource source;

    public PrefetchingRequest(RetailSearchQuery retailSearchQuery, PrefetchingSource prefetchingSource) {
        query = retailSearchQuery;
        source = prefetchingSource;
    }

    public RetailSearchQuery getQuery() {
        return query;
    }

    public PrefetchingSource getSource() {
        return source;
    }

    public boolean isValidated() {
        return query != null && source != null;
    }
}
