/*
 * Stand-in for the Kindle Fire content management service API (com.amazon.kindle.cms.api, the device launcher's
 * library of apps, carousel, favorites and quick links), which no registry serves: the key that an item is synced under (id, version, type, and whether it is the device's own).
 */
package com.amazon.kindle.cms.api;

public final class SyncIdentifier {

    private final String mId;
    private final String mVersion;
    private final String mType;
    private final boolean mLocal;

    public SyncIdentifier(String id, String version, String type, boolean local) {
        mId = id;
        mVersion = version;
        mType = type;
        mLocal = local;
    }
}
