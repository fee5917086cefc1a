/*
 * Stand-in for the Kindle Fire content management service API (com.amazon.kindle.cms.api, the device launcher's
 * library of apps, carousel, favorites and quick links), which no registry serves: an item's shown name, its sort key and the locale (tag form) it is in.
 */
package com.amazon.kindle.cms.api;

public final class SortableName {

    private final String mName;
    private final String mSortKey;
    private final String mLocale;

    public SortableName(String name, String sortKey, String locale) {
        mName = name;
        mSortKey = sortKey;
        mLocale = locale;
    }
}
