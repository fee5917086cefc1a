package com.amazon.windowshop.fling.cache;

/**
 * Provides urls in an async way.
 */
public interface AsyncImageUrlProvider<T>{
    /**
     * Receives a url once the AsyncImageUrlProvider makes it available.
     */
    public static interface Callback{
        /**
         * Callback method for providing a url for an image.
         */
        void onUrlAvailable(String url);
    }

    /**
     * Method to request an image url.
     * @param target Which target we want a url for.
     * @param callback The callback to provide the url for.
     * @return If the url for the target is already known, that url. This indicates that
     * the callback will not be called.  Otherwise returns null.
     */
    String getUrl(T target, Callback callback);
}
