/*
 * Stand-in for the Kindle Fire content management service API (com.amazon.kindle.cms.api, the device launcher's
 * library of apps, carousel, favorites and quick links), which no registry serves: one entry of the favorites row.
 */
package com.amazon.kindle.cms.api;

public final class FavoriteEntry {

    private final String mId;
    private final int mPosition;

    FavoriteEntry(String id, int position) {
        mId = id;
        mPosition = position;
    }

    public String getId() {
        return mId;
    }

    public int getPosition() {
        return mPosition;
    }
}
