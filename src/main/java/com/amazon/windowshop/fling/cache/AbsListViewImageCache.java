package com.amazon.windowshop.fling.cache;

import android.graphics.drawable.Drawable;
import android.widget.AbsListView;

/**
 * The interface of the cache that loads Drawables for the images needed by an
 * AbsListView.
 * 
 * @param <T>
 *            The type of the item in the list. For ListView, this is usually
 *            the Adapter.
 */
public interface AbsListViewImageCache<T> {
	/**
	 * Tells this cache to begin request and retain Drawables for the given item
	 * position. The image may be loaded immediately if cached, but does not
	 * necessarily have to load within this method. {@link #addCacheListener}
	 * should be used to be notified when an image is available.
	 * 
	 * @param position
	 *            The position of the item in the list the caller wishes to
	 *            request and retain.
	 * @return The drawable, if it is available immediately. Otherwise the
	 *         {@link CacheListener} should be used to grab the future result.
	 */
	public Drawable request(int position);

	/**
	 * The given listener will be notified whenever an image is loaded and
	 * available. Listeners should not assume that this will be called directly
	 * from {@link #request}, but may be called later.
	 * 
	 * @param listener
	 *            The listener to be notified.
	 */
	public void addCacheListener(CacheListener<T> listener);

	/**
	 * Retrieves the internal OnScrollListener that implements the caching for
	 * this {@link AbsListViewImageCache}. Callers should call
	 * {@link AbsListView#setOnScrollListener} with this listener and call other
	 * methods of the ListView that may require an OnScrollListener after
	 * calling this method to ensure both behaviors will function properly.
	 * 
	 * @return The OnScrollListener for caching.
	 */
	public AbsListView.OnScrollListener getListViewOnScrollListener();

	/**
	 * Frees up as much memory as possible from images that are not needed.
	 */
	public void trimMemoryForBackgroundActivity();

	/**
	 * Should be called when this {@link AbsListViewImageCache} is no longer
	 * going to be used to clear any temporary variables or to finish any
	 * asynchronous futures that may still be in transit.
	 */
	public void destroy();
}
