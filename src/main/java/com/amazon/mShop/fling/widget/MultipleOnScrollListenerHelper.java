/*
 * Fans scroll callbacks out to several listeners, because a list view holds only a single
 * OnScrollListener. Listeners can be added and removed at any time. Each dispatch walks a snapshot
 * of the list, so a listener may add or remove listeners, itself included, while it is being
 * called without breaking the loop.
 */
package com.amazon.mShop.fling.widget;

import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The one scroll listener that a list view holds, passing each scroll event on to every listener added to it.
 */
public class MultipleOnScrollListenerHelper implements AbsListView.OnScrollListener {

    /**
     * Kept in order of addition, which is also the order of dispatch; addListener keeps nulls and
     * duplicates out of it.
     */
    private final List<AbsListView.OnScrollListener> mListeners = new ArrayList<AbsListView.OnScrollListener>();

    public void addListener(AbsListView.OnScrollListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(AbsListView.OnScrollListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Copying first means that a listener removed during this loop is still called this once,
        // and one added during it is first called on the next event.
        for (AbsListView.OnScrollListener listener : new ArrayList<AbsListView.OnScrollListener>(mListeners)) {
            listener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        for (AbsListView.OnScrollListener listener : new ArrayList<AbsListView.OnScrollListener>(mListeners)) {
            listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
