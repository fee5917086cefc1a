package com.amazon.windowshop.search;

import com.amazon.windowshop.net.json.BrowseData;

/**
 * Immutable, since every field is final and set only here. Refinements parsed from hints carry
 * count 0 and the same string as name and query.
 */
public class SearchRefinement implements BrowseData {

    private final int mCount;
    private final String mName;
    private final String mSearchAlias;
    private final String mQuery;

    public SearchRefinement(int count, String name, String searchAlias, String query) {
        this.mCount = count;
        this.mName = name;
    	this.mSearchAlias = searchAlias;
        this.mQuery = query;
    }

    /**
     * @return Count of Search results
     */
    public int getCount() { return mCount; }

    /**
     * @return Name to display in the list of Refinements
     */
    public String getName() { return mName; }

    /**
     * @return Alias that this Search Refinement represents
     */
	public String getSearchAlias() {
		return mSearchAlias;
	}

    /*
     * SearchRefinements are always leaf nodes in the browse tree
     */
    @Override
    public boolean isLeafNode() {
        return true;
    }

    /**
     * @return query that this Search Refinement represents
     */
    public String getQuery() {
        return mQuery;
    }

}
