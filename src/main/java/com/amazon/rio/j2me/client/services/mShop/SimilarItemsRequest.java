/*
 * Holds request data of asin, count and datasetId, each set through a setter or directly since the
 * fields are public; none is checked.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class SimilarItemsRequest {
    public String asin;
    public Integer count;
    public String datasetId;

    public void setAsin(final String value) {
        this.asin = value;
    }

    public void setCount(final Integer value) {
        this.count = value;
    }

    public void setDatasetId(final String value) {
        this.datasetId = value;
    }
}
