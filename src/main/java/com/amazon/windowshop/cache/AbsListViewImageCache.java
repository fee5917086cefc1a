/*
 * A contract for an image cache tied to list positions: callers request a Drawable by position,
 * attach its scroll listener to the list, and can evict or trim entries.
 */
package com.amazon.windowshop.cache;

import android.graphics.drawable.Drawable;
import android.widget.AbsListView;

public interface AbsListViewImageCache<T> {
    void addCacheListener(CacheListener<T> listener);

    void clear();

    void clearFromMemory(boolean clearDisk);

    void destroy();

    void evict(String url, T data);

    AbsListView.OnScrollListener getListViewOnScrollListener();

    void makeVisibleItemsColdStartReady();

    Drawable request(int position);

    void trimMemoryForBackgroundActivity();
}
