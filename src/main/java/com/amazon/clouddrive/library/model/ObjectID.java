package com.amazon.clouddrive.library.model;

/**
 * The service's id of a stored object (a photo, a video or a folder).
 */
public final class ObjectID {
    private final String mId;

    public ObjectID(final String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }

    @Override
    public String toString() {
        return mId;
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof ObjectID && (mId == null ? ((ObjectID) obj).mId == null : mId.equals(((ObjectID) obj).mId));
    }

    @Override
    public int hashCode() {
        return mId == null ? 0 : mId.hashCode();
    }
}
