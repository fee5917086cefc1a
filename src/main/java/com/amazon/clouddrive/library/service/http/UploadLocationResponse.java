package com.amazon.clouddrive.library.service.http;

import com.amazon.clouddrive.library.service.upload.UploadChunk;

import java.util.List;

/**
 * Where the parts of a multipart upload go: the upload's id, its storage key, and each part's URL.
 */
public class UploadLocationResponse {
    private final String mUploadId;
    private final String mStorageKey;
    private final List<UploadChunk> mChunks;

    public UploadLocationResponse(final String uploadId, final String storageKey, final List<UploadChunk> chunks) {
        mUploadId = uploadId;
        mStorageKey = storageKey;
        mChunks = chunks;
    }

    public String getUploadId() {
        return mUploadId;
    }

    public String getStorageKey() {
        return mStorageKey;
    }

    public List<UploadChunk> getChunks() {
        return mChunks;
    }
}
