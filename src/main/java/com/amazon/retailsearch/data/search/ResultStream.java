package com.amazon.retailsearch.data.search;

/**
 * A search's results as they load from the search service, and the state of their loading.
 */
public interface ResultStream {

    /**
     * The state of a result stream's loading.
     */
    enum Status {
        /** Nothing asked for yet. */
        NOT_STARTED,
        /** A page is loading. */
        LOADING,
        /** Every page that the search has is loaded. */
        COMPLETE,
        /** The last load failed; it may be retried. */
        ERROR
    }

    Status getStatus();
}
