/*
 * Holds a photo search request's image bytes and whether add-on items are included.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class PhotoSearchRequest {
    private byte[] image;
    private Boolean includeAddOnItems;

    /**
     * Returns the stored array itself, so callers that change it change this request.
     */
    public byte[] getImage() {
        return image;
    }

    public Boolean getIncludeAddOnItems() {
        return includeAddOnItems;
    }
}
