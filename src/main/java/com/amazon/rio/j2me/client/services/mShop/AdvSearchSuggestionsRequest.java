/*
 * Carries the request fields of advSearchSuggestions. Query and maxSuggestions have setters; the
 * other fields are read only through getters.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

public class AdvSearchSuggestionsRequest {
    private String query;
    private String filters;
    /**
     * A raw List, so the type of its elements is not checked.
     */
    private List toggleRefinements;
    /**
     * Boxed, so it can be null; a caller that unboxes the getter's result must allow for that.
     */
    private Integer maxSuggestions;
    private Integer maxDepartments;

    public String getQuery() {
        return query;
    }

    public void setQuery(final String value) {
        this.query = value;
    }

    public String getFilters() {
        return filters;
    }

    public List getToggleRefinements() {
        return toggleRefinements;
    }

    public Integer getMaxSuggestions() {
        return maxSuggestions;
    }

    public void setMaxSuggestions(final Integer value) {
        this.maxSuggestions = value;
    }

    public Integer getMaxDepartments() {
        return maxDepartments;
    }
}
