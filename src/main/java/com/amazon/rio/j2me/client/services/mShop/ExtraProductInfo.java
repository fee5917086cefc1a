/*
 * Groups extra product data in public fields, several of them raw Lists, and some getters hand
 * such a List back cast to a typed Vector.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;
import java.util.Vector;

public class ExtraProductInfo {
    public CustomerReviewsInfo customerReviewsInfo;
    public List details;
    public List descs;
    public List offerListSummaries;
    public List offers;
    public List productMessages;
    public List productWarnings;
    public SimilarItemsResponse similarItems;
    public List videoClips;
    public List trackListings;

    public CustomerReviewsInfo getCustomerReviewsInfo() {
        return customerReviewsInfo;
    }

    /**
     * The cast checks no elements. A null field comes back as null, but a List that is not a
     * Vector throws ClassCastException here; getDescs, getProductWarnings and getTrackListings
     * behave the same way.
     */
    public Vector<KeyValuePair> getDetails() {
        return (Vector<KeyValuePair>) details;
    }

    public Vector<KeyValuePair> getDescs() {
        return (Vector<KeyValuePair>) descs;
    }

    public Vector<ProductWarning> getProductWarnings() {
        return (Vector<ProductWarning>) productWarnings;
    }

    public List getVideoClips() {
        return videoClips;
    }

    public Vector<DiscListing> getTrackListings() {
        return (Vector<DiscListing>) trackListings;
    }
}
