/*
 * Stand-in for the Kindle Fire soft key bar (com.amazon.android.softkey), which no registry serves: it keeps the
 * soft keys that the app puts on it; there is no device bar to draw them.
 */
package com.amazon.android.softkey;

import java.util.ArrayList;
import java.util.List;

public class SoftkeyBar {

    private final List<Integer> mSoftkeys = new ArrayList<Integer>();

    public void removeAll() {
        mSoftkeys.clear();
    }

    public void addSoftkey(final int softkey) {
        mSoftkeys.add(softkey);
    }
}
