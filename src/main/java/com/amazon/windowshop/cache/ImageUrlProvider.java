package com.amazon.windowshop.cache;

/**
 * Interface used to provide the picasso cache with image urls.
 *
 * @param <T> The type of the backing object that is rendering the image.
 */
public interface ImageUrlProvider<T>
{
    /**
     * Gets the url provided by the supplied picasso backing object.
     *
     * @param picassoBackingObject A backing object for a picasso image.
     * @return The url that should be used to load a picasso image
     */
    String getUrl(T picassoBackingObject);
}
