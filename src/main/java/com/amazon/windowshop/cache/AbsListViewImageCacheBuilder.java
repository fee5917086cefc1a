package com.amazon.windowshop.cache;

/**
 * Builder for AbsListViewImageCache; each setter returns the builder so calls can be chained
 * before build(). Image URLs come from either an ImageUrlProvider or an AsyncImageUrlProvider.
 */
public interface AbsListViewImageCacheBuilder<T> {
    AbsListViewImageCache<T> build();

    /**
     * @param provider A provider that can provide image download urls on-the-fly.
     * @return The builder.
     */
    AbsListViewImageCacheBuilder<T> setAsyncUrlProvider(final AsyncImageUrlProvider<T> provider);

    AbsListViewImageCacheBuilder<T> setBitmapMode(final boolean enabled);

    /**
     * Sets the size of the Bitmap cache in the CSR.
     * @param size The size of the bitmap cache.
     * @return The builder.
     */
    AbsListViewImageCacheBuilder<T> setCsrCacheSize(final int size);

    /**
     * @param downloader The downloader to be used.
     * @return The builder.
     */
    AbsListViewImageCacheBuilder<T> setImageDownloader(final ImageDownloader downloader);

    /**
     * @param provider A provider that can provide image download urls on-the-fly.
     * @return The builder.
     */
    AbsListViewImageCacheBuilder<T> setUrlProvider(final ImageUrlProvider<T> provider);
}
