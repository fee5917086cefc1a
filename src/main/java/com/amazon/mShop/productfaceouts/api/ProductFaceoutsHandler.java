package com.amazon.mShop.productfaceouts.api;

import java.util.Map;

/**
 * Receives the taps on the products of a product faceouts view.
 */
public interface ProductFaceoutsHandler {

    /**
     * The product was tapped.
     */
    void productClicked(String id, Map<String, Object> metadata, int position, String source);

    /**
     * The product's remove control was tapped.
     */
    void removeProductClicked(String id, Map<String, Object> metadata, int position, String source);
}
