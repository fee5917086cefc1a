package com.amazon.windowshop.fling.cache;

/**
 * The builder class for an {@link AbsListViewImageCache} to provide
 * configuration options for how it will run. All options should be specified
 * and then {@link #build()} should be called to produce the final
 * {@link AbsListViewImageCache}.
 * 
 * @param <T>
 *            The type of the item in the list. For ListView, this is usually
 *            the Adapter.
 */
public interface AbsListViewImageCacheBuilder<T> {
	/**
	 * Sets the number of items that should be kept in the CSR cache, counting
	 * before and after the items when taking into account the current scroll
	 * position. For example, if the ListView scrolls down through items 1, 2,
	 * 3, 4, 5, and 6 and csrCache is 2, then images 1, 2, 3, 4, and 5 would be
	 * retained at the time of 5 presuming images after 4 are still downloading.
	 * The CSR cache must be set and at least 1. Values greater than the length
	 * of the list will behave just as if the length of the list.
	 * 
	 * @param csrCacheSize
	 *            The number of items that will stay in the CSR cache.
	 * @return The instance of the builder for further, chained actions.
	 */
	public AbsListViewImageCacheBuilder<T> setCsrCacheSize(int csrCacheSize);

	/**
	 * Sets the AsyncImageUrlProvider for the builder. This will be called when
	 * the image URL for a position is needed by the cache.
	 * 
	 * @param urlProvider
	 *            The AsyncImageUrlProvider that will be used to asynchronously
	 *            provide image URLs.
	 * @return The instance of the builder for further, chained actions.
	 */
	public AbsListViewImageCacheBuilder<T> setAsyncUrlProvider(
			AsyncImageUrlProvider<T> urlProvider);

	/**
	 * Sets the ImageDownloader for the builder. Cache builder implementations
	 * determine when to start downloading images.
	 * 
	 * @param imageDownloader
	 *            The ImageDownloader for the builder.
	 * @return The instance of the builder for further, chained actions.
	 */
	public AbsListViewImageCacheBuilder<T> setImageDownloader(
			ImageDownloader imageDownloader);

	/**
	 * Sets up the completely configured {@link AbsListViewImageCache} and
	 * returns it ready for action. This must be called after all other builder
	 * directives have been set.
	 * 
	 * @return The created ImageCache, ready for action.
	 */
	public AbsListViewImageCache<T> build();
}
