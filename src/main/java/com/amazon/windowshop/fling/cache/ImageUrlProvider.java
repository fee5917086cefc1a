package com.amazon.windowshop.fling.cache;

/**
 * Provides urls synchronously
 */
public interface ImageUrlProvider<T> {
	/**
     * Method to request an image url.
     * @param target Which target we want a url for.
     * @return returns the url for the target.
     */
	String getUrl(T target);
}
