package com.amazon.clouddrive.library.model;

/**
 * What the library knows of a photo or video: its id in Cloud Drive (null until it is uploaded)
 * and, for one on the device, its local path.
 */
public class Metadata {
    private final ObjectID mObjectId;
    private final String mLocalPath;

    public Metadata(final ObjectID objectId, final String localPath) {
        mObjectId = objectId;
        mLocalPath = localPath;
    }

    public ObjectID getObjectId() {
        return mObjectId;
    }

    public String getLocalPath() {
        return mLocalPath;
    }
}
