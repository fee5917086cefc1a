package com.amazon.search.resources.query;

/**
 * Where a submitted query came from; its value goes into the search request's metrics.
 */
public enum QuerySource {
    SEARCH_BOX("sb"),
    NAV_BAR_INPUT("nb_sb_noss");

    private final String value;

    QuerySource(final String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
