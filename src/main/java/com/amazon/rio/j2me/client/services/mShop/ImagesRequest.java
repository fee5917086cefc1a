/*
 * Read-only request holding a nullable Integer maxImageDimension and a typed List of ImageRequest
 * entries.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

public class ImagesRequest {
    private Integer maxImageDimension;
    private List<ImageRequest> imageRequests;

    public Integer getMaxImageDimension() {
        return maxImageDimension;
    }

    public List<ImageRequest> getImageRequests() {
        return imageRequests;
    }
}
