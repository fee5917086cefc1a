// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.spotify;

public class SpotifyConnectResponse {
    private int mErrorCode;
    private int mRequestId;

    public void init(int errorCode) {
        mErrorCode = errorCode;
    }

    public void setRequestId(int requestId) {
        mRequestId = requestId;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public int getRequestId() {
        return mRequestId;
    }
}
