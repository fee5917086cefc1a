/*
 * Holds the settings of one search as public fields, with setters for every field and getters only
 * for the refinements and the query. SearchRequestDefaultEncoder writes it into the search call;
 * nothing here checks ranges or nulls.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.Vector;

public class SearchRequest {
    public Vector categoryRefinements;
    public String query;
    public int size;
    public int maxImageDimension;
    /**
     * This field is a Boolean, unlike returnRefinements, so it stays null until it is set.
     */
    public Boolean includeAddOnItems;
    public int page;
    public boolean returnRefinements;
    public QueryDescriptor queryDescriptor;

    public Vector getCategoryRefinements() {
        return categoryRefinements;
    }

    public void setCategoryRefinements(final Vector value) {
        this.categoryRefinements = value;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(final String value) {
        this.query = value;
    }

    public void setSize(final int value) {
        this.size = value;
    }

    public void setMaxImageDimension(final int value) {
        this.maxImageDimension = value;
    }

    public void setIncludeAddOnItems(final Boolean value) {
        this.includeAddOnItems = value;
    }

    public void setPage(final int value) {
        this.page = value;
    }

    public void setReturnRefinements(final boolean value) {
        this.returnRefinements = value;
    }

    public void setQueryDescriptor(final QueryDescriptor value) {
        this.queryDescriptor = value;
    }
}
