package com.amazon.searchapp.retailsearch.model;

/**
 * A search answer of the retail search service (also the browse answer of the refinements call).
 */
public interface SearchResult {

    TrackingInfo getTrackingInfo();

    void setTrackingInfo(TrackingInfo trackingInfo);

    Refinements getRefinements();

    void setRefinements(Refinements refinements);
}
