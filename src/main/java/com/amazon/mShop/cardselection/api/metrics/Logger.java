package com.amazon.mShop.cardselection.api.metrics;

/**
 * Interface that should be implemented by the hosting app to provide logging
 */
public interface Logger {

    /**
     * Card selection widget is currently visible
     */
    void logImpression();

    /**
     * No cards in response
     */
    void logNoCardError(String err);

    /**
     * Null response from CARDS
     */
    void logNullResponseError(String err);

    /**
     * Error with Image cache
     */
    void logImageCacheError(String err);

    /**
     * Card Selection navigation event
     */
    void logCardClicked(int click);

    /**
     * Card Selection Widget data is still loading (ex: images are still loading)
     */
    void widgetLoading();

    /**
     * Card Selection Widget is fully loaded (ex: all ATF images display)
     */
    void widgetLoaded();

    /**
     * Card Selection Image has started loading
     */
    void imageLoading(String imageId);

    /**
     * Card Selection Image has finished loading
     */
    void imageLoaded(String imageId);

    /**
     * There was an error loading the image
     */
    void logImageLoadError(String imageId);
}
