/*
 * Maps a data item to an image URL, with a callback that can deliver the URL.
 */
package com.amazon.windowshop.cache;

public interface AsyncImageUrlProvider<T> {
    public interface Callback {
        public void onUrlAvailable(final String imageUrl);
    }

    public String getUrl(final T data, final Callback callback);
}
