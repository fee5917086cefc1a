/*
 * Holds the two parts of a search answer that the model exposes, its tracking info and its
 * refinements, each stored by reference through plain setters.
 */
package com.amazon.searchapp.retailsearch.entity;

import com.amazon.searchapp.retailsearch.model.SearchResult;
import com.amazon.searchapp.retailsearch.model.TrackingInfo;
import com.amazon.searchapp.retailsearch.model.Refinements;

/**
 * A {@link SearchResult} as the search services answer it.
 */
public class SearchResultEntity implements SearchResult {

    /**
     * Both start null; a caller reading getRefinements().getDepartments() needs each level
     * non-null first, since no level has a default.
     */
    private TrackingInfo trackingInfo;
    private Refinements refinements;

    @Override
    public TrackingInfo getTrackingInfo() {
        return trackingInfo;
    }

    @Override
    public void setTrackingInfo(final TrackingInfo trackingInfo) {
        this.trackingInfo = trackingInfo;
    }

    @Override
    public Refinements getRefinements() {
        return refinements;
    }

    @Override
    public void setRefinements(final Refinements refinements) {
        this.refinements = refinements;
    }
}
