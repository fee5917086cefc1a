package com.amazon.windowshop.grid.model;

/**
 * Specific instance of SRDS search refinements.
 */
public class SearchSrdsRefinements extends SearchRefinements
{
    private String mRequestUri;
    private ClearAllRefinement mClearAll;
    private String mSearchAlias;

    public SearchSrdsRefinements() {
        super();
    }

    /** Copy constructor. */
    private SearchSrdsRefinements(final SearchSrdsRefinements source) {
        super(source);
        mRequestUri = source.mRequestUri;
        // The copy shares the same ClearAllRefinement instance, which was built around the source
        // model.
        mClearAll = source.mClearAll;
        mSearchAlias = source.mSearchAlias;
    }

    /**
     * Gets the SRDS URI to semantically request this result.
     * @return the URI.  May be {@code null}.
     */
    public final String getRequestUri() {
        return mRequestUri;
    }

    /**
     * Sets the SRDS URI to semantically request this result.
     * @param uri a URI
     */
    public final void setRequestUri(final String uri) {
        // A null URI is rejected here, while setClearAllUri accepts any value.
        if (uri == null) {
            throw new NullPointerException("url must not be null");
        }
        mRequestUri = uri;
    }

    /**
     * Gets the ClearAllRefinement.
     * @return a ClearAllRefinement.  May be {@code null}.
     */
    @Override
    public final ClearAllRefinement getClearAll() {
        return mClearAll;
    }

    @Override
    public final boolean isAllProductSearch() {
        // The comparison with "aps" is exact and case-sensitive. A null alias gives false.
        return "aps".equals(mSearchAlias);
    }

    /**
     * Sets the URI the service suggested be used to clear all of the current refinements.
     * @param uri a URI
     */
    public final void setClearAllUri(final String uri) {
        // Each call replaces the previous clear-all refinement.
        mClearAll = new ClearAllRefinement(this, uri);
    }

    /**
     * Sets the search alias used to create this refinements model.
     * @param alias the search alias
     */
    public final void setSearchAlias(final String alias) {
        mSearchAlias = alias;
    }

    @Override
    public final SearchSrdsRefinements copy() {
        return new SearchSrdsRefinements(this);
    }

    /** Returns the given model unchanged. */
    @Override
    public final GridRefinementsModel merge(final GridRefinementsModel model) {
        // Callers must use the return value: the incoming model is returned and this instance is
        // left unchanged.
        return model;
    }
}
