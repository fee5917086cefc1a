package com.amazon.sics;

/**
 * Hears a cache (or one image of it): the cache became ready, an image changed state, an image
 * failed.
 */
public interface ISicsObserver {

    void onSicsReady();

    void onSicsImageChanged(ISicsImage image);

    void onSicsError(ISicsImage image, SicsError error);
}
