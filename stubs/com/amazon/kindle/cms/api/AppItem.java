/*
 * Stand-in for the Kindle Fire content management service API (com.amazon.kindle.cms.api, the device launcher's
 * library of apps, carousel, favorites and quick links), which no registry serves: an app in the library.
 */
package com.amazon.kindle.cms.api;

import android.net.Uri;

import java.util.Date;
import java.util.EnumSet;

public final class AppItem {

    public enum Kind {
        Regular
    }

    public enum Flag {
        Preloaded
    }

    private static final Uri LIBRARY_URI = Uri.parse("content://com.amazon.kindle.cms.api/apps");

    private final String mId;
    private final ItemLocation mLocation;
    private final Kind mKind;
    private final Progress mProgress;
    private final SortableName mName;
    private final String mPackageName;
    private final String mActivityName;
    private final EnumSet<Flag> mFlags;
    private final Thumbnail mThumbnail;
    private final String mPublisher;
    private final Long mSize;
    private final String mUserId;
    private final Date mLastAccess;
    private final SyncIdentifier mSyncIdentifier;
    private final ItemConfiguration mConfiguration;

    public AppItem(String id, ItemLocation location, Kind kind, Progress progress, SortableName name,
            String packageName, EnumSet<Flag> flags, Thumbnail thumbnail, String publisher, Long size, String userId,
            Date lastAccess, SyncIdentifier syncIdentifier) {
        this(id, location, kind, progress, name, packageName, null, flags, thumbnail, publisher, size, userId,
                lastAccess, syncIdentifier, null);
    }

    public AppItem(String id, ItemLocation location, Kind kind, Progress progress, SortableName name,
            String packageName, String activityName, EnumSet<Flag> flags, Thumbnail thumbnail, String publisher,
            Long size, String userId, Date lastAccess, SyncIdentifier syncIdentifier, ItemConfiguration configuration) {
        mId = id;
        mLocation = location;
        mKind = kind;
        mProgress = progress;
        mName = name;
        mPackageName = packageName;
        mActivityName = activityName;
        mFlags = flags;
        mThumbnail = thumbnail;
        mPublisher = publisher;
        mSize = size;
        mUserId = userId;
        mLastAccess = lastAccess;
        mSyncIdentifier = syncIdentifier;
        mConfiguration = configuration;
    }

    /** The library that apps are kept in. */
    public static Uri getLibraryUri() {
        return LIBRARY_URI;
    }

    public String getId() {
        return mId;
    }

    public String getUserId() {
        return mUserId;
    }
}
