// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.api.commands.mediaplayer.items;

import java.util.ArrayList;
import java.util.List;

/** The items of a sequence in order, found by their tokens. */
public class MediaPlayerSequence {
    private final String mToken;
    private final List<MediaPlayerItem> mItems = new ArrayList<>();

    public MediaPlayerSequence(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }

    public synchronized void append(MediaPlayerItem item) {
        mItems.add(item);
    }

    public synchronized MediaPlayerItem getItem(String itemToken) {
        int index = indexOf(itemToken);
        return index < 0 ? null : mItems.get(index);
    }

    public synchronized MediaPlayerItem getItemAfter(String itemToken) {
        int index = indexOf(itemToken);
        return index < 0 || index + 1 >= mItems.size() ? null : mItems.get(index + 1);
    }

    public synchronized boolean isLastItem(String itemToken) {
        int index = indexOf(itemToken);
        return index >= 0 && index == mItems.size() - 1;
    }

    private int indexOf(String itemToken) {
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).getToken().equals(itemToken)) {
                return i;
            }
        }
        return -1;
    }
}
