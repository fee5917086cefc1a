package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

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

    public List getDetails() {
        return details;
    }

    public List getDescs() {
        return descs;
    }

    public List getProductWarnings() {
        return productWarnings;
    }

    public List getVideoClips() {
        return videoClips;
    }

    public List getTrackListings() {
        return trackListings;
    }
}
