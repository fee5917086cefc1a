package com.amazon.clouddrive.library.service.upload;

/**
 * One part of a multipart upload: where it starts in the file, where it goes, the headers and
 * query parameters (JSON objects as strings) to send it with, and the ETag the store answered.
 */
public class UploadChunk {
    private final int mChunkNumber;
    private final long mStartPosition;
    private final String mUploadUrl;
    private final String mHeaders;
    private final String mParameters;
    private String mETag;

    public UploadChunk(final int chunkNumber, final long startPosition, final String uploadUrl,
            final String headers, final String parameters, final String eTag) {
        mChunkNumber = chunkNumber;
        mStartPosition = startPosition;
        mUploadUrl = uploadUrl;
        mHeaders = headers;
        mParameters = parameters;
        mETag = eTag;
    }

    public int getChunkNumber() {
        return mChunkNumber;
    }

    public long getStartPosition() {
        return mStartPosition;
    }

    public String getUploadUrl() {
        return mUploadUrl;
    }

    public String getHeaders() {
        return mHeaders;
    }

    public String getParameters() {
        return mParameters;
    }

    public String getETag() {
        return mETag;
    }

    public void setETag(final String eTag) {
        mETag = eTag;
    }
}
