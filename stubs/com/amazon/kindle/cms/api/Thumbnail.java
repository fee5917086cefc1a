/*
 * Stand-in for the Kindle Fire content management service API (com.amazon.kindle.cms.api, the device launcher's
 * library of apps, carousel, favorites and quick links), which no registry serves: an item's image files (small, then the two tall ones).
 */
package com.amazon.kindle.cms.api;

public final class Thumbnail {

    private final String mPath;
    private final String mTallPath;
    private final String mTallLandscapePath;

    public Thumbnail(String path, String tallPath, String tallLandscapePath) {
        mPath = path;
        mTallPath = tallPath;
        mTallLandscapePath = tallLandscapePath;
    }
}
