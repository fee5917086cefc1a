package com.amazon.alexa.sdk.primitives.alexaclient.contexts.productknowledge;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

/**
 * A product the customer is looking at, reported in the product knowledge context.
 */
public class Product {

    @JsonProperty("asin")
    private final String mAsin;

    public Product(String asin) {
        mAsin = asin;
    }

    public String getAsin() {
        return mAsin;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("asin", mAsin).toString();
    }
}
