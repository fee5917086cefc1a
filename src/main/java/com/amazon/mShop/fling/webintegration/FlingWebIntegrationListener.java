package com.amazon.mShop.fling.webintegration;

/**
 * What a web page calls to start a fling of a product image it shows.
 */
public interface FlingWebIntegrationListener {

    /** How long (ms) the page waits after a touch starts before it reports it. */
    int getTouchStartDelay();

    /**
     * A touch started on a product image of the page; the image's place is in page pixels.
     */
    void notifyTouchStart(long touchStartTime, String src, String asin, String refMarker, int imageTop,
                          int imageLeft, int imageWidth, int imageHeight);
}
