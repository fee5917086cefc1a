package com.amazon.searchapp.retailsearch.entity;

import com.amazon.searchapp.retailsearch.model.TrackingInfo;

/**
 * A {@link TrackingInfo} as the search services answer it.
 */
public class TrackingInfoEntity implements TrackingInfo {

    private String searchAlias;

    @Override
    public String getSearchAlias() {
        return searchAlias;
    }

    @Override
    public void setSearchAlias(final String searchAlias) {
        this.searchAlias = searchAlias;
    }
}
