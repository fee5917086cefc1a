/*
 * Stand-in for the Kindle Fire content management service API (com.amazon.kindle.cms.api, the device launcher's
 * library of apps, carousel, favorites and quick links), which no registry serves: an item shown under an app (its "more like this" row).
 */
package com.amazon.kindle.cms.api;

public abstract class MLTItem {

    public enum MLTType {
        CONTEXTUAL
    }

    private final String mId;

    MLTItem(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }

    abstract MLTType getType();
}
