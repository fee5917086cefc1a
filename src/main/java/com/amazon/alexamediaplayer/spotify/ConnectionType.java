package com.amazon.alexamediaplayer.spotify;

/**
 * The kind of network connection, as the Spotify library numbers them.
 */
public enum ConnectionType {
    NONE(0),
    MOBILE(1),
    WIRELESS(2),
    WIRED(3);

    private final int mConnectionType;

    ConnectionType(int connectionType) {
        mConnectionType = connectionType;
    }

    public int getConnectionType() {
        return mConnectionType;
    }
}
