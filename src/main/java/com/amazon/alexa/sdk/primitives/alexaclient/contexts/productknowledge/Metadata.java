/*
 * Carries the marketplace id of the product knowledge context in one final field. The constructor
 * sets it once, and Jackson maps it under the "marketplaceId" key through the field annotation.
 */
package com.amazon.alexa.sdk.primitives.alexaclient.contexts.productknowledge;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

/**
 * Metadata of the product knowledge context: the marketplace the products belong to.
 */
public class Metadata {

    @JsonProperty("marketplaceId")
    private final String mMarketplaceId;

    public Metadata(String marketplaceId) {
        mMarketplaceId = marketplaceId;
    }

    public String getMarketplaceId() {
        return mMarketplaceId;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("marketplaceId", mMarketplaceId).toString();
    }
}
