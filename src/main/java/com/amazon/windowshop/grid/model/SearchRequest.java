package com.amazon.windowshop.grid.model;

/**
 * Encapsulates the various type of state (search keyword, sort, filters, etc.)
 * with which to create a URL to use to query the Amazon grid search service.
 */
public abstract class SearchRequest extends GridRequest
{
    /** Not null-defended. */
    private final String mQuery;

    /** Creates a search request with an empty query. */
    public SearchRequest() {
        super(GridType.SEARCH);
        // The query is never null on this path.
        mQuery = "";
    }

    /** Copy constructor. */
    public SearchRequest(final SearchRequest request) {
        super(request);
        mQuery = request.mQuery;
    }

    /** Creates a request from the builder's state. */
    public SearchRequest(final Builder<? extends SearchRequest> builder) {
        // The grid type comes from the builder, which defaults to SEARCH. The query is taken
        // without a null check.
        super(builder.mGridType);
        mQuery = builder.mQuery;
        // The builder's search alias becomes the starting current department.
        mCurrentDepartment = builder.mSearchAlias;
    }

    /**
     * Gets the query.
     * @return The query.
     */
    public final String getQuery() {
        return mQuery;
    }

    /**
     * Builder for SearchRequest.
     * @param <T> Must be an extension of SearchRequest or T will not be able to construct one.
     */
    public static abstract class Builder<T extends SearchRequest> {
        /** The search query. */
        public String mQuery;
        /** Optional search alias. */
        public DepartmentRefinement mSearchAlias;
        /** Optional query id. */
        public String mQid;
        /** Optional prefix. */
        public String mPrefix;
        /** Grid type of the built request. */
        public GridType mGridType = GridType.SEARCH;

        /**
         * Builds and returns a SearchRequest.
         * @return a SearchRequest
         */
        public abstract T build();

        /**
         * Sets the desired department alias and description.
         * @param alias an alias
         * @param description its description
         * @return This builder instance.
         */
        public final Builder searchAlias(final String alias, final String description) {
            // This returns the raw Builder type, so chained calls lose the type parameter T.
            mSearchAlias = new DepartmentRefinement(alias, description);
            return this;
        }

        /**
         * Sets the desired department by {@code key}
         * @param key the department's key
         * @return This builder instance.
         */
        public final Builder searchAlias(final String key) {
            // This has an empty description. SearchRefinements.merge fills it in later from the
            // service's department.
            mSearchAlias = new DepartmentRefinement(key,"");
            return this;
        }
    }

}
