package com.amazon.searchapp.retailsearch.model;

/**
 * What a search answer tells about the search it answers, such as its search alias (department).
 */
public interface TrackingInfo {

    String getSearchAlias();

    void setSearchAlias(String searchAlias);
}
