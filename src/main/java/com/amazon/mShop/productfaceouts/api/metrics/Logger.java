package com.amazon.mShop.productfaceouts.api.metrics;

/**
 * Metrics of a product faceouts view.
 */
public interface Logger {

    /**
     * The products are shown.
     */
    void logImpression();

    void logProductClicked(int position);

    void logRemoveProductClicked(int position);

    void logError(String error);
}
