package com.amazon.rio.j2me.client.services.mShop;

import java.util.Vector;

/**
 * Results of an advanced search.
 */

public final class AdvSearchResults {

    /**
     * Returned items.
     */
    public Vector<SearchResult> results;

    /**
     * Descriptions for returned items.
     */
    public Vector<HyperText> resultsDesc;

    /**
     * Ids for items that are not being actively returned.
     */
    public Vector<MinimalItem> stubs;

    /**
     * Refinement bins. And their values.
     */
    public Vector<RefinementBin> refinements;

    /**
     * Total count.
     */
    public Integer totalCount;

    /**
     * Available count.
     */
    public Integer availableCount;

    /**
     * Sort options.
     */
    public Vector<SortOption> sortOptions;

    /**
     * Filters of the search.
     */
    public String filters;


    /**
     * the query used.
     */
    public String query;

    /**
     * breadcrumbs returned by the search.
     */
    public Vector<Breadcrumb> breadcrumbs;

    /**
     * Getter for refinements objects.
     *
     * @return vector of all refinements and values
     */
    public final Vector<RefinementBin> getRefinements() {
        // Returns the live vector, not a copy. The boxed counts in this class can be null, which
        // an int could not be.
        return this.refinements;
    }

}
