package com.amazon.mobile.mash.nav;

import android.webkit.WebBackForwardList;

import java.util.ArrayList;
import java.util.List;

/**
 * The history of a legacy bridge web view, with the bookmark that the page set on each entry.
 */
public class MASHWebBackForwardList {
    /**
     * An entry of the history.
     */
    public static class MASHWebHistoryItem {
        public final String mUrl;
        public String mBookmark;

        MASHWebHistoryItem(String url) {
            mUrl = url;
        }
    }

    private final List<MASHWebHistoryItem> mItems = new ArrayList<>();
    public int mCurrentIndex = -1;

    /**
     * Brings the list up to date with the web view's history: entries that changed or went away
     * lose their bookmarks.
     */
    public void update(WebBackForwardList history) {
        final int size = history == null ? 0 : history.getSize();
        for (int i = 0; i < size; i++) {
            final String url = history.getItemAtIndex(i).getUrl();
            if (i < mItems.size() && !String.valueOf(mItems.get(i).mUrl).equals(url)) {
                mItems.subList(i, mItems.size()).clear();
            }
            if (i >= mItems.size()) {
                mItems.add(new MASHWebHistoryItem(url));
            }
        }
        if (mItems.size() > size) {
            mItems.subList(size, mItems.size()).clear();
        }
        mCurrentIndex = history == null ? -1 : history.getCurrentIndex();
    }

    public int getSize() {
        return mItems.size();
    }

    public MASHWebHistoryItem getItemAtIndex(int index) {
        return mItems.get(index);
    }

    /**
     * @return the index of the newest entry up to the current one with the bookmark, or -1
     */
    public int findBookmark(String bookmark) {
        for (int i = mCurrentIndex; i >= 0; i--) {
            if (bookmark != null && bookmark.equals(mItems.get(i).mBookmark)) {
                return i;
            }
        }
        return -1;
    }
}
